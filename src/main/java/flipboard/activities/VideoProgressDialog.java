/*
 * Progress dialog for the video screen; cancelling it only closes the dialog.
 */
package flipboard.activities;

import android.app.Activity;

import flipboard.gui.DelayedDialog;

final class VideoProgressDialog extends DelayedDialog {
	final VideoActivity activity;

	VideoProgressDialog(VideoActivity activity, Activity context, int theString) {
		super(context, theString);
		this.activity = activity;
	}

	@Override
	public final void onCancelled() {
		dismiss();
	}
}
