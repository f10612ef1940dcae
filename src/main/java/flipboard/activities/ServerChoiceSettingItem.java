/*
 * Settings entry that opens dialog id 0 and titles itself with the current volume flip delay
 * label.
 */
package flipboard.activities;

import flipboard.app.AppStrings;

final class ServerChoiceSettingItem extends SettingsItem {
	final SettingsActivity activity;

	ServerChoiceSettingItem(SettingsActivity activity, String title) {
		super(activity, title);
		this.activity = activity;
	}

	@Override
	public final void onClick() {
		this.activity.showDialog(0);
	}

	@Override
	public final String getTitle() {
		SettingsActivity settingsActivity = this.activity;
		int index = settingsActivity.volumeFlipDelayIndex();
		// A negative index from volumeFlipDelayIndex shows "Custom"; index 2 shows the third delay
		// label.
		String label = index >= 0 ? settingsActivity.volumeDelayLabels[index] : "Custom";
		return settingsActivity.getString(AppStrings.volumeFlipDelaySettingTitle, new Object[]{label});
	}
}
