package flipboard.activities;

import android.content.DialogInterface;

import flipboard.core.Analytics;
import flipboard.api.User;
import flipboard.app.FlipboardApplication;

/**
 * Logs out by switching to user "0", then restarts the app.
 */
final class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final ServiceSettingsActivity activity;

	LogoutConfirmListener(ServiceSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		long startTime = System.currentTimeMillis();
		this.activity.session.switchUser(new User("0"));
		// The timed event measures only the switchUser call.
		Analytics.recordConfigure("logout", null, System.currentTimeMillis() - startTime, "flipboard", null, null);
		dialog.dismiss();
		// The restart comes last, after the dialog is dismissed; the restarted app begins with the
		// first run.
		this.activity.session.markFirstLaunch();
		FlipboardApplication.instance.restartApp();
	}
}
