/*
 * Settings entry that opens the mute screen with the forward transition animations.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.app.AnimIds;

final class MuteSettingItem extends SettingsItem {
	final SettingsActivity activity;

	MuteSettingItem(SettingsActivity activity, String title) {
		super(activity, title);
		this.activity = activity;
	}

	@Override
	public final void onClick() {
		this.activity.startActivity(new Intent(this.activity, MuteActivity.class));
		// Must follow startActivity so it applies to that launch.
		this.activity.overridePendingTransition(AnimIds.forwardEnter, AnimIds.forwardExit);
	}
}
