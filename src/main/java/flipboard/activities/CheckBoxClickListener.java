/*
 * Saves a settings checkbox's state. When a click is not part of a moved touch, it gives haptic
 * feedback and commits the box's current checked state to the activity's preferences under the
 * item's preferenceKey.
 */
package flipboard.activities;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxClickListener implements View.OnClickListener {
	final CheckBox checkBox;
	final SettingsItem item;
	final SettingsAdapter adapter;

	CheckBoxClickListener(SettingsAdapter settingsAdapter, SettingsItem settingsItem, CheckBox box) {
		adapter = settingsAdapter;
		item = settingsItem;
		checkBox = box;
	}

	@Override
	public final void onClick(View view) {
		if(!adapter.activity.session.isTouchMoved()) {
			view.performHapticFeedback(1);
			adapter.activity.preferences.edit().putBoolean(item.preferenceKey, checkBox.isChecked()).commit();
		}
	}
}
