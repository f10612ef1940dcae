/*
 * Settings entry that opens the read-later screen, replacing the launch animation with the app's
 * forward enter and exit pair.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.app.AnimIds;

final class ReadLaterSettingItem extends SettingsItem {
	final SettingsActivity activity;

	ReadLaterSettingItem(SettingsActivity activity, String title) {
		super(activity, title);
		this.activity = activity;
	}

	@Override
	public final void onClick() {
		this.activity.startActivity(new Intent(this.activity, ReadLaterActivity.class));
		this.activity.overridePendingTransition(AnimIds.forwardEnter, AnimIds.forwardExit);
	}
}
