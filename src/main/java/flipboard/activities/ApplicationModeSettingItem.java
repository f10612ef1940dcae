/*
 * Settings entry that opens dialog id 2 and shows the stored application mode in its title.
 */
package flipboard.activities;

import flipboard.app.AppStrings;

final class ApplicationModeSettingItem extends SettingsItem {
	final SettingsActivity activity;

	ApplicationModeSettingItem(SettingsActivity activity, String title) {
		super(activity, title);
		this.activity = activity;
	}

	@Override
	public final void onClick() {
		this.activity.showDialog(2);
	}

	@Override
	public final String getTitle() {
		String label = "Unknown";
		// A stored 0 or 1 picks a label; any other value keeps "Unknown", and a missing key counts
		// as 0.
		switch(this.activity.preferences.getInt("application_mode", 0)) {
		case 0:
			label = this.activity.getString(AppStrings.applicationModeZero);
			break;
		case 1:
			label = this.activity.getString(AppStrings.applicationModeOne);
		}

		SettingsActivity settingsActivity = this.activity;
		return settingsActivity.getString(AppStrings.applicationModeSettingTitle, new Object[]{label});
	}
}
