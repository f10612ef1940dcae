/*
 * Saves the typed server base URL to preferences, flags that a restart is required and refreshes
 * the settings list.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class ServerUrlSaveListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;
	final EditText editText;

	ServerUrlSaveListener(SettingsActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// All spaces are stripped; if nothing remains, the default base URL is used instead.
		String entered = this.editText.getText().toString().replace(" ", "");
		String url = entered;
		if(entered.length() == 0) {
			url = "https://api.example";
		}

		// The field is updated to show the value actually stored.
		this.editText.setText(url);
		this.activity.preferences.edit().putString("server_baseurl", url).commit();
		this.activity.restartRequired = true;
		this.activity.adapter.notifyDataSetChanged();
	}
}
