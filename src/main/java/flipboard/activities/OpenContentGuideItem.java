/*
 * Settings row that opens SwitchContentGuideActivity with the forward animation pair.
 * overridePendingTransition has to follow startActivity to affect that transition.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.app.AnimIds;

final class OpenContentGuideItem extends SettingsItem {
	final SettingsActivity settingsActivity;

	OpenContentGuideItem(SettingsActivity activity, String text) {
		super(activity, text);
		settingsActivity = activity;
	}

	@Override
	public final void onClick() {
		settingsActivity.startActivity(new Intent(settingsActivity, SwitchContentGuideActivity.class));
		settingsActivity.overridePendingTransition(AnimIds.forwardEnter, AnimIds.forwardExit);
	}
}
