/*
 * Dialog button handler that restores the default flipmag proxy in both the text field and
 * preferences, then refreshes the list so the proxy item's title updates.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class ResetFlipmagProxyListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;
	final EditText editText;

	ResetFlipmagProxyListener(SettingsActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.editText.setText("http://proxy.example/flipmag/flipmag.html");
		this.activity.preferences.edit().putString("flipmag_proxy_server", "http://proxy.example/flipmag/flipmag.html").commit();
		// Unlike the server URL reset, no restart is flagged.
		this.activity.adapter.notifyDataSetChanged();
	}
}
