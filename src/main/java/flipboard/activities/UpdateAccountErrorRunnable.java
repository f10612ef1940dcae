/*
 * Main-thread step for a failed profile update. It closes the progress dialog and shows an alert
 * with the failure title, the given message and an OK button. When the style provides an account
 * help link, the alert also gets a more-info button.
 */
package flipboard.activities;

import android.app.AlertDialog;

import flipboard.app.AppStrings;
import flipboard.json.JsonValue;
import flipboard.api.FlipboardManager;

final class UpdateAccountErrorRunnable implements Runnable {
	final UpdateAccountResultListener owner;
	/**
	 * Holds the FlipboardManager that reported the failure; only its style is read here.
	 */
	final FlipboardManager response;
	final String message;

	UpdateAccountErrorRunnable(UpdateAccountResultListener owner, FlipboardManager response, String message) {
		this.owner = owner;
		this.response = response;
		this.message = message;
	}

	@Override
	public final void run() {
		this.owner.owner.dialog.dismiss();
		AlertDialog.Builder ab = new AlertDialog.Builder(this.owner.owner.activity)
		.setTitle(this.owner.owner.activity.getString(AppStrings.update_account_failed))
		.setPositiveButton(AppStrings.okLabel, null);
		JsonValue link = this.response.getStyle().accountHelpUrl;
		// Without a help link, the neutral button is left off.
		if (link != null) {
			ab.setNeutralButton(AppStrings.moreInfo, new AccountHelpClickListener(this, link));
		}

		ab.setMessage(this.message);
		ab.create().show();
	}
}
