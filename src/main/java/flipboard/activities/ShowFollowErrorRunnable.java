/*
 * Shows a follow-failed alert with a fixed title and message and an OK button;
 * FollowResultListener posts it to the main thread.
 */
package flipboard.activities;

import android.app.AlertDialog;

import flipboard.app.AppStrings;

final class ShowFollowErrorRunnable implements Runnable {

	ShowFollowErrorRunnable(FollowResultListener followListener) {
		listener = followListener;
	}

	@Override
	public final void run() {
		(new AlertDialog.Builder(listener.owner.activity)).
			setTitle(AppStrings.FollowErrorTitle).
			setMessage(AppStrings.FollowErrorMessage).
			setPositiveButton(AppStrings.OkButton, null).
			create().show();
	}

	final FollowResultListener listener;
}
