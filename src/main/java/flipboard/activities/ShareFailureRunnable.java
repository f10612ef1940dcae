/*
 * Shows an alert after a failed share, with the title formatted into ShareErrorTitle and the
 * message into ShareErrorMessage; OK only closes it.
 */
package flipboard.activities;

import android.app.AlertDialog;

import flipboard.app.AppStrings;
import flipboard.util.Strings;

final class ShareFailureRunnable implements Runnable {

	ShareFailureRunnable(ShareCallback callback) {
		listener = callback;
	}

	@Override
	public final void run() {
		(new AlertDialog.Builder(listener.activity)).
			setTitle(Strings.format(listener.activity.getString(AppStrings.ShareErrorTitle), listener.title)).
			setMessage(Strings.format(listener.activity.getString(AppStrings.ShareErrorMessage), listener.message)).
			setPositiveButton(AppStrings.OkButton, null).
			create().show();
	}

	final ShareCallback listener;
}
