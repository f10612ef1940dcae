/*
 * Settings row that opens the service settings screen for Flipboard, passing "Flipboard" as
 * display name, "flipboard" as id, and its account.
 */
package flipboard.activities;

import flipboard.api.Account;

final class FlipboardShareItem extends SettingsItem {
	final Account target;
	final SettingsActivity settingsActivity;

	FlipboardShareItem(SettingsActivity activity, String text, Account account) {
		super(activity, text);
		settingsActivity = activity;
		target = account;
	}

	@Override
	public final void onClick() {
		SettingsActivity.showServiceSettings(settingsActivity, "Flipboard", "flipboard", target);
	}
}
