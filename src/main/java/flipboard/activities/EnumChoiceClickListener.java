/*
 * Opens a single-choice dialog listing every constant of an enum setting, with the field's current
 * value preselected. Labels and the title come from the settings activity, and the choice goes to
 * EnumChoiceSelectListener, which saves it.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

final class EnumChoiceClickListener implements View.OnClickListener {
	final ServiceSettingsActivity activity;
	final Field field;
	final Class enumType;
	final String prefKey;
	final TextView valueView;

	EnumChoiceClickListener(ServiceSettingsActivity activity, Field field, Class enumType, String prefKey, TextView valueView) {
		this.activity = activity;
		this.field = field;
		this.enumType = enumType;
		this.prefKey = prefKey;
		this.valueView = valueView;
	}

	@Override
	public final void onClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle(this.activity.getFieldLabel(this.field.getName()));
		ServiceSettingsActivity settingsActivity = this.activity;
		Object current = ServiceSettingsActivity.readFieldValue(this.field);
		// enumType must be an enum class, as getEnumConstants returns null otherwise.
		Object[] constants = this.enumType.getEnumConstants();
		String[] labels = new String[constants.length];
		int selected = 0;

		int next;
		for(int index = 0; index < constants.length; selected = next) {
			next = selected;
			// Identity comparison suffices for enum constants; with no match, such as a null
			// current value, the first item stays selected. With constants A, B, C and current B,
			// selected ends at 1.
			if(constants[index] == current) {
				next = index;
			}

			labels[index] = this.activity.getEnumLabel(this.enumType, constants[index]);
			++index;
		}

		builder.setSingleChoiceItems(labels, selected, new EnumChoiceSelectListener(this, constants));
		builder.create().show();
	}
}
