/*
 * Applies an enum choice: saves the constant's toString under the preference key, sets the
 * reflected field, closes the dialog and shows the new label.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class EnumChoiceSelectListener implements DialogInterface.OnClickListener {
	final EnumChoiceClickListener owner;
	final Object[] values;

	EnumChoiceSelectListener(EnumChoiceClickListener owner, Object[] values) {
		this.owner = owner;
		this.values = values;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is the tapped row, in the same order as the labels built from these constants.
		final Object value = this.values[which];
		this.owner.activity.preferences.edit().putString(this.owner.prefKey, value.toString()).commit();
		ServiceSettingsActivity settingsActivity = this.owner.activity;
		settingsActivity.setSetting(this.owner.field, value);
		dialog.dismiss();
		this.owner.valueView.setText(this.owner.activity.getEnumLabel(this.owner.enumType, value));
	}
}
