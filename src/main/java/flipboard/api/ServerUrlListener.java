/*
 * Keeps FlapApi's base url in step with the server_baseurl preference. A change to that key is
 * pushed through setBaseUrl, with a fallback to the production url when the key is removed; other
 * keys are ignored.
 */
package flipboard.api;

import android.content.SharedPreferences;

final class ServerUrlListener implements SharedPreferences.OnSharedPreferenceChangeListener {

	final FlapApi api;

	ServerUrlListener(FlapApi api) {
		this.api = api;
	}

	public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if (key.equals("server_baseurl")) {
			api.setBaseUrl(prefs.getString("server_baseurl", "https://fbprod.flipboard.com"));
		}
	}
}
