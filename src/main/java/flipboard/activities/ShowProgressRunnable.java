/*
 * Main-thread step that creates the URL shortening progress dialog, stores it on the activity and
 * shows it. The dialog keeps this runnable so a cancel can reach the callback.
 */
package flipboard.activities;

import flipboard.app.AppStrings;
import flipboard.api.VoidCallback;

final class ShowProgressRunnable implements Runnable {
	final ComposeActivity activity;
	final VoidCallback callback;

	ShowProgressRunnable(ComposeActivity activity, VoidCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// Stored in shortenProgressDialog so ShortenUrlCallback can dismiss it once all replies
		// are in.
		this.activity.shortenProgressDialog = new ComposeProgressDialog(this, this.activity, AppStrings.shortening_urls);
		this.activity.shortenProgressDialog.show();
	}
}
