/*
 * Dialog choice handler that saves the delay value at the tapped index, not the index, so the
 * title later maps it back to a label.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class VolumeFlipDelayListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;

	VolumeFlipDelayListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.preferences.edit().putInt("volume_flip_delay", this.activity.volumeFlipDelays[which]).commit();
		this.activity.adapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
