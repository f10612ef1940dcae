/*
 * Settings entry that opens the about screen when tapped, using the app's forward enter and exit
 * animations.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.app.AnimIds;

final class AboutSettingItem extends SettingsItem {
	final SettingsActivity activity;

	AboutSettingItem(SettingsActivity activity, String title) {
		super(activity, title);
		this.activity = activity;
	}

	@Override
	public final void onClick() {
		this.activity.startActivity(new Intent(this.activity, AboutActivity.class));
		// Must follow startActivity so it replaces that launch's transition.
		this.activity.overridePendingTransition(AnimIds.forwardEnter, AnimIds.forwardExit);
	}
}
