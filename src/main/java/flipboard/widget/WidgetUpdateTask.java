package flipboard.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

/**
 * Runs a widget refresh for the given ids off the caller's thread.
 */
final class WidgetUpdateTask
    implements Runnable
{

    final FlipboardWidget widget;
    final Context context;
    final AppWidgetManager manager;
    final int ids[];

    WidgetUpdateTask(FlipboardWidget widget, Context context, AppWidgetManager manager, int widgetIds[])
    {
        this.widget = widget;
        this.context = context;
        this.manager = manager;
        // The array is kept as passed, not copied.
        ids = widgetIds;
    }

    @Override
    public final void run()
    {
        widget.updateWidgets(context, manager, ids);
    }
}
