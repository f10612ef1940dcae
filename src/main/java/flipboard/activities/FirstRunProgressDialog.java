/*
 * Delayed progress dialog for first-run setup; cancelling it removes all sections through the
 * owning runnable's request, so FirstRunProgressListener ignores later updates for them.
 */
package flipboard.activities;

import android.app.Activity;

import flipboard.gui.DelayedDialog;

final class FirstRunProgressDialog extends DelayedDialog {

	FirstRunProgressDialog(ShowFirstRunProgressRunnable runnable, Activity activity, int messageId) {
		super(activity, messageId);
		owner = runnable;
	}

	@Override
	public final void onCancelled() {
		owner.request.removeAllSections();
	}

	final ShowFirstRunProgressRunnable owner;
}
