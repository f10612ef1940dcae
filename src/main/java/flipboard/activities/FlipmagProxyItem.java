/*
 * Settings entry that opens dialog id 4 and titles itself with the stored flipmag proxy server.
 */
package flipboard.activities;

import flipboard.app.AppStrings;
import flipboard.util.Strings;

final class FlipmagProxyItem extends SettingsItem {
	final SettingsActivity activity;

	FlipmagProxyItem(SettingsActivity activity, String title) {
		super(activity, title);
		this.activity = activity;
	}

	@Override
	public final void onClick() {
		this.activity.showDialog(4);
	}

	@Override
	public final String getTitle() {
		SettingsActivity settingsActivity = this.activity;
		String format = this.activity.getString(AppStrings.flipmagProxySettingFormat);
		// The built-in default proxy address is shown when the preference has never been set.
		Object[] args = new Object[]{settingsActivity.preferences.getString("flipmag_proxy_server", "http://proxy.example/flipmag/flipmag.html")};
		return Strings.format(format, args);
	}
}
