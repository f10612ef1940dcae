/*
 * Shows the posted message on screen, filling its format string with the name of the account the
 * activity posts from.
 */
package flipboard.activities;

import flipboard.app.AppStrings;
import flipboard.util.Strings;

final class ComposeSuccessRunnable implements Runnable {
	final ComposeSendCallback owner;

	ComposeSuccessRunnable(ComposeSendCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.activity.showMessage(
				Strings.format(this.owner.activity
						.getString(AppStrings.message_posted),
						this.owner.activity.account.name));
	}
}
