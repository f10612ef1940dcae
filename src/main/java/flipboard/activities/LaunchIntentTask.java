/*
 * Timer task that starts the stored intent from the stored context when the timer fires. This runs
 * on the Timer's own thread, not the UI thread.
 */
package flipboard.activities;

import android.content.Context;
import android.content.Intent;

import java.util.TimerTask;

final class LaunchIntentTask extends TimerTask {
	final Intent intent;
	final Context context;
	final TOCActivity activity;

	LaunchIntentTask(TOCActivity activity, Context context, Intent intent) {
		this.activity = activity;
		this.context = context;
		this.intent = intent;
	}

	@Override
	public final void run() {
		this.context.startActivity(this.intent);
	}
}
