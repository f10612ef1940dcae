/*
 * Dialog choice handler that saves the tapped index as the flip orientation, refreshes the list so
 * the orientation title updates, and closes.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class OrientationSelectListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;

	OrientationSelectListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.preferences.edit().putInt("flip_orientation", which).commit();
		this.activity.adapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
