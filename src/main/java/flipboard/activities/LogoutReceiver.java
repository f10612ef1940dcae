/*
 * Receives the logout broadcast, logs which activity class got it, and finishes that activity.
 */
package flipboard.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LogoutReceiver extends BroadcastReceiver {

	LogoutReceiver(FlipboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		FlipboardActivity.activitiesLog.info("Received logout broadcast in %s", activity.getClass());
		activity.finish();
	}

	final FlipboardActivity activity;
}
