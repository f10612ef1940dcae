/*
 * Delayed dialog tied to a ShowAvatarDialogRunnable; it overrides the cancel hook with an empty
 * body.
 */
package flipboard.activities;

import android.app.Activity;

import flipboard.gui.DelayedDialog;

final class EmptyDialog extends DelayedDialog {

	final ShowAvatarDialogRunnable runnable;

	EmptyDialog(ShowAvatarDialogRunnable owner, Activity activity, int resourceId) {
		super(activity, resourceId);
		runnable = owner;
	}

	@Override
	public final void onCancelled() {

	}
}
