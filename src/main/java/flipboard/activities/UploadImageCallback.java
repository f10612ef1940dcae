/*
 * Handles the reply to an image upload. A success queues UploadResultRunnable on the main thread.
 * A failure closes the upload dialog and shows an error toast. After onDone marks the upload
 * cancelled, both kinds of reply are only logged.
 */
package flipboard.activities;

import java.io.File;

import flipboard.gui.FlipboardToast;
import flipboard.json.AvailabilityResponse;
import flipboard.api.VoidCallback;

final class UploadImageCallback implements VoidCallback {
	final ComposeActivity activity;
	/**
	 * When true, the file is deleted once an error reply arrives.
	 */
	final boolean deleteFile;
	final File file;
	/**
	 * Starts false and is set only by onDone.
	 */
	private boolean cancelled;

	UploadImageCallback(ComposeActivity activity, boolean deleteFile, File file) {
		this.activity = activity;
		this.deleteFile = deleteFile;
		this.file = file;
	}

	@Override
	// implementation of VoidCallback interface
	public final void onSuccess(AvailabilityResponse response) {
		if (!this.cancelled) {
			ComposeActivity.log.info("Upload successful: %s", response);
			this.activity.session.runOnMainThread(new UploadResultRunnable(this, response));
		} else {
			ComposeActivity.log.info("Uploading image successful, but the request was cancelled, so ignore", new Object[0]);
		}

	}

	@Override
	public final void onError(String message) {
		if (!this.cancelled) {
			ComposeActivity.log.warn("Uploading image failed: %s", message);
			this.activity.uploadProgressDialog.dismiss();
			FlipboardToast.showErrorToast(this.activity, "Failed to upload image :(");
		} else {
			ComposeActivity.log.info("Uploading image failed, but the request was cancelled, so ignore", new Object[0]);
		}

		// The file is deleted on error whether or not the upload was cancelled.
		if (this.deleteFile) {
			this.file.delete();
		}

	}

	@Override
	public final void onDone() {
		this.cancelled = true;
	}
}
