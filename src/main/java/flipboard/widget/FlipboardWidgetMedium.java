/*
 * Supplies FlipboardWidget with the medium widget's empty and full RemoteViews layouts, both built
 * for this app's package, and reports that the full layout is used.
 */
package flipboard.widget;

import android.content.Context;
import android.widget.RemoteViews;

import flipboard.app.LayoutIds;

public class FlipboardWidgetMedium extends FlipboardWidget
{

    public FlipboardWidgetMedium()
    {
    }

    @Override
    final RemoteViews buildEmptyViews(Context context)
    {
        return new RemoteViews(context.getPackageName(), LayoutIds.widgetMediumEmpty);
    }

    @Override
    final RemoteViews buildFullViews(Context context)
    {
        return new RemoteViews(context.getPackageName(), LayoutIds.widgetMediumFull);
    }

    @Override
    final boolean isFullLayout()
    {
        return true;
    }
}
