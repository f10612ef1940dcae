/*
 * Group of settings rows whose list starts with a header item built from the section title; rows
 * added later follow it.
 */
package flipboard.activities;

import java.util.ArrayList;

final class SettingsSection {
	ArrayList items;
	String title;
	final SettingsActivity activity;

	public SettingsSection(SettingsActivity settingsActivity, String text) {
		activity = settingsActivity;
		title = text;
		items = new ArrayList();
		items.add(new SettingsItem(settingsActivity, text, true));
	}
}
