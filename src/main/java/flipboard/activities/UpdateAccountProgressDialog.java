/*
 * Progress dialog for a profile update. Cancelling it stops the update task through a reference
 * shared with the click listener, then closes the dialog.
 */
package flipboard.activities;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicReference;

import flipboard.gui.DelayedDialog;
import flipboard.api.ApiTask;

final class UpdateAccountProgressDialog extends DelayedDialog {
	final UpdateAccountClickListener owner;
	/**
	 * The click listener sets this reference once updateProfile returns the task.
	 */
	final AtomicReference<ApiTask> reference;

	UpdateAccountProgressDialog(UpdateAccountClickListener owner, Activity context, int theString, AtomicReference<ApiTask> taskRef) {
		super(context, theString);
		this.owner = owner;
		this.reference = taskRef;
	}

	@Override
	public final void onCancelled() {
		// Null when cancelled before updateProfile returned; then only the dialog is dismissed.
		if (reference.get() != null) {
			reference.get().cancel();
		}
		// Dismisses whether or not there was a task to cancel.
		dismiss();
	}
}
