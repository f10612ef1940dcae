/*
 * Runnable that builds the first-run progress dialog with the update text and shows it. The user
 * given to the constructor is held in request, next to the activity.
 */
package flipboard.activities;

import flipboard.app.AppStrings;
import flipboard.api.User;

final class ShowFirstRunProgressRunnable implements Runnable {

	ShowFirstRunProgressRunnable(FirstRunActivity activity, User user) {
		this.activity = activity;
		this.request = user;
	}

	@Override
	public final void run() {
		// The dialog is kept on the activity so FirstRunProgressListener can dismiss it.
		activity.container = new FirstRunProgressDialog(this, activity, AppStrings.UpdateProgressText);
		activity.container.show();
	}

	final FirstRunActivity activity;
	final User request;
}
