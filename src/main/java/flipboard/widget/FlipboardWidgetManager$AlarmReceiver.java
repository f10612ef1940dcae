package flipboard.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Periodic alarm target; cancels its own alarm once no widgets remain.
 */
public class FlipboardWidgetManager$AlarmReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        FlipboardWidgetManager manager = FlipboardWidgetManager.getInstance(context);
        // Only 0 means no widgets; -1 (throttled) keeps the alarm running.
        if (manager.sendUpdates(false) == 0)
        {
            // Zeroing the stored interval makes checkAlarm schedule again when widgets come back.
            manager.prefs.edit().putInt("widget_updates", 0).commit();
            ((AlarmManager)context.getSystemService("alarm")).cancel(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        }
    }

}
