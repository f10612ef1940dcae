/*
 * Upload progress dialog. Cancelling it calls onDone on the callback held by
 * ShowUploadDialogRunnable, then closes the dialog.
 */
package flipboard.activities;

import android.app.Activity;

import flipboard.gui.DelayedDialog;

final class UploadProgressDialog extends DelayedDialog {
	final ShowUploadDialogRunnable owner;

	UploadProgressDialog(ShowUploadDialogRunnable owner, Activity context, int theString) {
		super(context, theString);
		this.owner = owner;
	}

	@Override
	public final void onCancelled() {
		this.owner.callback.onDone();
		this.dismiss();
	}
}
