/*
 * Receives the account-creation outcome as (manager, result, message). Success closes the progress
 * dialog and finishes the activity. Failure posts an error dialog with the message to the main
 * thread, and any other result is ignored.
 */
package flipboard.activities;

import flipboard.api.FlipboardManager;
import flipboard.api.SubmitResult;
import flipboard.util.Observer;

final class CreateAccountCallback implements Observer {
	final CreateAccountClickListener parent;

	CreateAccountCallback(CreateAccountClickListener paramCreateAccountClickListener) {
		this.parent = paramCreateAccountClickListener;
	}

	@Override
	public final void update(Object paramObject1, Object paramObject2, Object paramObject3) {
		FlipboardManager localFlipboardManager = (FlipboardManager) paramObject1;
		switch ((SubmitResult) paramObject2) {
			case SUCCEEDED:
				this.parent.dialog.dismiss();
				this.parent.activity.finish();
				return;
			case FAILED:
				localFlipboardManager.runOnMainThread(new ErrorDialogRunnable(this, localFlipboardManager, (String) paramObject3));
				return;
			default:
				return;
		}
	}
}
