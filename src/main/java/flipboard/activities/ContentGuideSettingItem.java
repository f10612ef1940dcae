/*
 * Settings row whose click shows the settings activity's dialog with id 5 and whose title is
 * formatted from the current font size label.
 */
package flipboard.activities;

import flipboard.app.AppStrings;

final class ContentGuideSettingItem extends SettingsItem {
	final SettingsActivity settingsActivity;

	ContentGuideSettingItem(SettingsActivity activity, String text) {
		super(activity, text);
		settingsActivity = activity;
	}

	@Override
	public final void onClick() {
		settingsActivity.showDialog(5);
	}

	@Override
	public final String getTitle() {
		int fontSizeIndex = settingsActivity.fontSizeIndex();
		String fontSize = "?";
		// A negative index would fall outside the label array, so "?" is shown instead.
		if (fontSizeIndex >= 0) {
            fontSize = settingsActivity.fontSizeLabels[fontSizeIndex];
        }
		return settingsActivity.getString(AppStrings.fontSizeTitle, new Object[] {fontSize});
	}
}
