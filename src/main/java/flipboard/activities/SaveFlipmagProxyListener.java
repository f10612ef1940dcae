/*
 * Saves the typed flipmag proxy server to preferences and refreshes the settings list.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class SaveFlipmagProxyListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;
	final EditText editText;

	SaveFlipmagProxyListener(SettingsActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Every space is removed, so "a b c" becomes "abc"; input that is empty afterwards falls
		// back to the default proxy.
		String entered = this.editText.getText().toString().replace(" ", "");
		String url = entered;
		if(entered.length() == 0) {
			url = "http://proxy.example/flipmag/flipmag.html";
		}

		// Writing the value back makes the field show exactly what was stored.
		this.editText.setText(url);
		this.activity.preferences.edit().putString("flipmag_proxy_server", url).commit();
		this.activity.adapter.notifyDataSetChanged();
	}
}
