/*
 * Settings entry that opens dialog id 1 and shows the stored flip orientation in its title.
 */
package flipboard.activities;

import flipboard.app.AppStrings;

final class OrientationSettingItem extends SettingsItem {
	final SettingsActivity activity;

	OrientationSettingItem(SettingsActivity activity, String title) {
		super(activity, title);
		this.activity = activity;
	}

	@Override
	public final void onClick() {
		this.activity.showDialog(1);
	}

	@Override
	public final String getTitle() {
		String label = "Unknown";
		// Values 0 to 2 each select a label, so a stored 2 shows the third orientation string;
		// anything else keeps "Unknown", and an unset key counts as 0.
		switch(this.activity.preferences.getInt("flip_orientation", 0)) {
		case 0:
			label = this.activity.getString(AppStrings.flipOrientationZero);
			break;
		case 1:
			label = this.activity.getString(AppStrings.flipOrientationOne);
			break;
		case 2:
			label = this.activity.getString(AppStrings.flipOrientationTwo);
		}

		SettingsActivity settingsActivity = this.activity;
		return settingsActivity.getString(AppStrings.flipOrientationSettingTitle, new Object[]{label});
	}
}
