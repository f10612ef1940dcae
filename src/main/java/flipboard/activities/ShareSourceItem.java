/*
 * Settings row for a sharing service. It opens the service settings screen with the article's
 * display name and id as strings, plus the linked account.
 */
package flipboard.activities;

import flipboard.api.Account;
import flipboard.model.Article;

final class ShareSourceItem extends SettingsItem {
	final Article source;
	final Account target;
	final SettingsActivity settingsActivity;

	ShareSourceItem(SettingsActivity activity, String text, Article article, Account account) {
		super(activity, text);
		settingsActivity = activity;
		source = article;
		target = account;
	}

	@Override
	public final void onClick() {
		SettingsActivity.showServiceSettings(settingsActivity, source.displayName.toString(), source.id.toString(), target);
	}
}
