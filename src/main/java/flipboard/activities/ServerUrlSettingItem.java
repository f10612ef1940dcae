/*
 * Settings entry that opens dialog id 3 and titles itself with the stored server base URL.
 */
package flipboard.activities;

import flipboard.app.AppStrings;
import flipboard.util.Strings;

final class ServerUrlSettingItem extends SettingsItem {
	final SettingsActivity activity;

	ServerUrlSettingItem(SettingsActivity activity, String title) {
		super(activity, title);
		this.activity = activity;
	}

	@Override
	public final void onClick() {
		this.activity.showDialog(3);
	}

	@Override
	public final String getTitle() {
		SettingsActivity settingsActivity = this.activity;
		String format = this.activity.getString(AppStrings.serverUrlSettingFormat);
		// The same default base URL as the save and reset listeners is shown when the preference
		// is unset.
		Object[] args = new Object[]{settingsActivity.preferences.getString("server_baseurl", "https://api.example")};
		return Strings.format(format, args);
	}
}
