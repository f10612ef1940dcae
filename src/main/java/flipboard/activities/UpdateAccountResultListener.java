/*
 * Observes the outcome of a profile update. On success it closes the progress dialog and finishes
 * the activity. On failure it queues an error alert on the main thread with the message passed in
 * value.
 */
package flipboard.activities;

import flipboard.api.FlipboardManager;
import flipboard.api.UpdateResult;
import flipboard.util.Observer;

final class UpdateAccountResultListener implements Observer {
	final UpdateAccountClickListener owner;

	UpdateAccountResultListener(UpdateAccountClickListener owner) {
		this.owner = owner;
	}

	@Override
	// implementation of the Observer interface
	public final void update(Object sender, Object key, Object value) {
		// sender must be a FlipboardManager and key an UpdateResult, or the casts throw.
		FlipboardManager flipboard1 = (FlipboardManager) sender;
		UpdateResult update = (UpdateResult) key;
		// Any other UpdateResult value is ignored.
		switch (update) {
		case SUCCEEDED:
			this.owner.dialog.dismiss();
			this.owner.activity.finish();
			break;
		case FAILED:
			String message = (String) value;
			flipboard1.runOnMainThread(new UpdateAccountErrorRunnable(this, flipboard1, message));
		}

	}
}
