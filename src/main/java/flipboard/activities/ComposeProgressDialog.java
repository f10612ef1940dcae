/*
 * Progress dialog for URL shortening. Cancelling it calls onDone on the callback held by
 * ShowProgressRunnable, then closes the dialog.
 */
package flipboard.activities;

import android.app.Activity;

import flipboard.gui.DelayedDialog;

final class ComposeProgressDialog extends DelayedDialog {
	final ShowProgressRunnable owner;

	ComposeProgressDialog(ShowProgressRunnable owner, Activity context, int theString) {
		super(context, theString);
		this.owner = owner;
	}

	@Override
	public final void onCancelled() {
		this.owner.callback.onDone();
		this.dismiss();
	}
}
