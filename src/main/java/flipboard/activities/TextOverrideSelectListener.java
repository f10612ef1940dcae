/*
 * Dialog choice handler that saves the tapped index as the text override mode, refreshes the list
 * and closes the dialog.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class TextOverrideSelectListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;

	TextOverrideSelectListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.preferences.edit().putInt("text_override_mode", which).commit();
		this.activity.adapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
