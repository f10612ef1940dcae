/*
 * Dialog button handler that restores the default server base URL in the text field and
 * preferences, then refreshes the settings list.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class ResetServerUrlListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;
	final EditText editText;

	ResetServerUrlListener(SettingsActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.editText.setText("https://api.example");
		this.activity.preferences.edit().putString("server_baseurl", "https://api.example").commit();
		// Flags the settings activity that a restart is required after this change.
		this.activity.restartRequired = true;
		this.activity.adapter.notifyDataSetChanged();
	}
}
