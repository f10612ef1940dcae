/*
 * Checkbox click handler that saves the box's new state to preferences and applies it to the
 * reflected setting field, with haptic feedback.
 */
package flipboard.activities;

import android.view.View;
import android.widget.CheckBox;

import java.lang.reflect.Field;

final class SettingCheckBoxListener implements View.OnClickListener {
	final ServiceSettingsActivity activity;
	final String prefKey;
	final CheckBox checkBox;
	final Field field;

	SettingCheckBoxListener(ServiceSettingsActivity activity, String prefKey, CheckBox checkBox, Field field) {
		this.activity = activity;
		this.prefKey = prefKey;
		this.checkBox = checkBox;
		this.field = field;
	}

	@Override
	public final void onClick(View view) {
		// Nothing happens while the session reports isTouchMoved.
		if(!this.activity.session.isTouchMoved()) {
			view.performHapticFeedback(1);
			boolean checked;
			// A CheckBox toggles before its click listener runs, so isChecked already gives the
			// new state.
			this.activity.preferences.edit().putBoolean(this.prefKey, checked = this.checkBox.isChecked()).commit();
			ServiceSettingsActivity settingsActivity = this.activity;
			settingsActivity.setBooleanSetting(this.field, checked);
		}

	}
}
