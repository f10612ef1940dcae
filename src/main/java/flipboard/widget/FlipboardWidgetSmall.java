/*
 * Supplies FlipboardWidget with the small widget's empty and full RemoteViews layouts, both built
 * for this app's package, and reports that the full layout is not used.
 */
package flipboard.widget;

import android.content.Context;
import android.widget.RemoteViews;

import flipboard.app.LayoutIds;

public class FlipboardWidgetSmall extends FlipboardWidget
{

    public FlipboardWidgetSmall()
    {
    }

    @Override
    final RemoteViews buildEmptyViews(Context context)
    {
        return new RemoteViews(context.getPackageName(), LayoutIds.widgetSmallEmpty);
    }

    @Override
    final RemoteViews buildFullViews(Context context)
    {
        return new RemoteViews(context.getPackageName(), LayoutIds.widgetSmallFull);
    }

    @Override
    final boolean isFullLayout()
    {
        return false;
    }
}
