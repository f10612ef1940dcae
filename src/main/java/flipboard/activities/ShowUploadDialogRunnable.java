/*
 * Main-thread step that creates the image upload progress dialog, stores it on the activity and
 * shows it. The dialog keeps this runnable so a cancel can reach the callback.
 */
package flipboard.activities;

import flipboard.app.AppStrings;
import flipboard.api.VoidCallback;

final class ShowUploadDialogRunnable implements Runnable {
	final ComposeActivity activity;
	final VoidCallback callback;

	ShowUploadDialogRunnable(ComposeActivity activity, VoidCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// Stored so UploadImageCallback and UploadResultRunnable can dismiss it.
		this.activity.uploadProgressDialog = new UploadProgressDialog(this, this.activity, AppStrings.uploading_image);
		this.activity.uploadProgressDialog.show();
	}
}
