/*
 * Dialog choice handler that saves the font size at the tapped index, not the index itself, then
 * refreshes the list and closes.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class FontSizeSelectListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;

	FontSizeSelectListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.preferences.edit().putInt("font_size", this.activity.fontSizes[which]).commit();
		this.activity.adapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
