package flipboard.activities;

import android.app.AlertDialog;

import flipboard.app.StringRes;

/**
 * Shows a fixed follow-error alert. The OK button has no listener, so it only closes the dialog.
 */
final class ShowFollowErrorRunnable implements Runnable {

	ShowFollowErrorRunnable(FollowResultListener followListener) {
		listener = followListener;
	}

	@Override
	public final void run() {
		(new AlertDialog.Builder(listener.owner.activity)).
			setTitle(StringRes.FollowErrorTitle).
			setMessage(StringRes.FollowErrorMessage).
			setPositiveButton(StringRes.OkButton, null).
			create().show();
	}

	final FollowResultListener listener;
}
