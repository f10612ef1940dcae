/*
 * Dialog choice handler that saves the tapped index as the application mode, refreshes the
 * settings list and closes the dialog.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class ApplicationModeSelectListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;

	ApplicationModeSelectListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.preferences.edit().putInt("application_mode", which).commit();
		// The refresh makes the mode item re-read its title.
		this.activity.adapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
