/*
 * Runs a widget's updateWidgets for the given ids as a Runnable. Afterwards it finishes the
 * pending broadcast result, if there is one, even when the update throws, so the system can end
 * that broadcast.
 */
package flipboard.widget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;

final class WidgetUpdateTask
    implements Runnable
{

    final FlipboardWidget widget;
    final Context context;
    final AppWidgetManager manager;
    final int ids[];
    /** The broadcast this update was begun in, kept alive until the update is done. */
    final BroadcastReceiver.PendingResult broadcast;

    WidgetUpdateTask(FlipboardWidget widget, Context context, AppWidgetManager manager, int widgetIds[], BroadcastReceiver.PendingResult broadcast)
    {
        this.widget = widget;
        this.context = context;
        this.manager = manager;
        ids = widgetIds;
        this.broadcast = broadcast;
    }

    @Override
    public final void run()
    {
        try {
            widget.updateWidgets(context, manager, ids);
        } finally {
            // The broadcast may be null, and in that case there is nothing to finish.
            if (broadcast != null) {
                broadcast.finish();
            }
        }
    }
}
