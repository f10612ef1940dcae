/*
 * Settings entry that opens dialog id 6 and shows the text override mode's label.
 */
package flipboard.activities;

import flipboard.util.Strings;

final class TextOverrideSettingItem extends SettingsItem {
	final SettingsActivity activity;

	TextOverrideSettingItem(SettingsActivity activity, String title) {
		super(activity, title);
		this.activity = activity;
	}

	@Override
	public final void onClick() {
		this.activity.showDialog(6);
	}

	@Override
	public final String getTitle() {
		int mode = this.activity.preferences.getInt("text_override_mode", 0);
		// The stored mode indexes the label array directly, so it must stay within that array's
		// bounds.
		Object[] args = new Object[]{this.activity.textOverrideLabels[mode]};
		return Strings.format("Text override mode: %s", args);
	}
}
