/*
 * Base settings row holding a title, an optional preference checkbox with its key and default
 * value, an icon given as a resource index or a URL, and a header flag. onClick does nothing here;
 * subclasses override it and getTitle.
 */
package flipboard.activities;

class SettingsItem {
	boolean checked;
	public boolean hasCheckbox;
	public String iconUrl;
	public int iconRes;
	public String preferenceKey;
	public String title;
	final SettingsActivity activity;
	boolean header;

	public SettingsItem(SettingsActivity settingsActivity, String text, boolean isHeader) {
		activity = settingsActivity;
		// -1 means no resource icon, since SettingsAdapter loads only indices above 0.
		iconRes = -1;
		iconUrl = null;
		title = text;
		hasCheckbox = false;
		header = isHeader;
	}

	public SettingsItem(SettingsActivity settingsActivity, String text) {
		this(settingsActivity, text, false);
	}

	public SettingsItem(SettingsActivity settingsActivity, String text, String key, boolean defaultChecked) {
		this(settingsActivity, text);
		preferenceKey = key;
		hasCheckbox = true;
		checked = defaultChecked;
	}

	public String getTitle() {
		return title;
	}

	public void onClick() {}
}
