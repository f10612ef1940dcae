/*
 * Shows the post-failed message on screen, filling its format string with the name of the account
 * the activity posts from.
 */
package flipboard.activities;

import flipboard.app.AppStrings;
import flipboard.util.Strings;

final class ComposeFailureRunnable implements Runnable {
	final ComposeSendCallback owner;

	ComposeFailureRunnable(ComposeSendCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.activity.showMessage(
				Strings.format(this.owner.activity
						.getString(AppStrings.message_post_failed),
						this.owner.activity.account.name));
	}
}
