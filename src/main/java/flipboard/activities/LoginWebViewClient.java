/*
 * Watches the login web view. A special callback URL carries the login result as encoded JSON,
 * which is parsed and handed to the login activity before it finishes. Page starts are logged and
 * counted by the network manager, and each finished page closes the progress dialog.
 */
package flipboard.activities;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;

import flipboard.gui.DelayedDialog;
import flipboard.core.Analytics;
import flipboard.core.NetworkManager;
import flipboard.json.FlipboardJsonParser;
import flipboard.model.SectionData;
import flipboard.util.UrlUtil;

final class LoginWebViewClient extends WebViewClient {
	final ServiceLoginActivity activity;
	final long startTime;
	final DelayedDialog dialog;

	LoginWebViewClient(ServiceLoginActivity activity, long startTime, DelayedDialog dialog) {
		this.activity = activity;
		this.startTime = startTime;
		this.dialog = dialog;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		ServiceLoginActivity.log.info("loading: %s", url);
		boolean handled = false;
		// Only the callback URL is intercepted; returning false lets the web view load every other
		// URL itself.
		if(url.startsWith("flipboard://yoyo?json=")) {
			handled = true;

			try {
				// the JSON follows the 22-character "flipboard://yoyo?json=" prefix
				FlipboardJsonParser parser = new FlipboardJsonParser(UrlUtil.urlDecode(url.substring(22)));
				SectionData data = parser.readUserInfoInfo();
				// A failed result records nothing, but the activity still finishes below, as it
				// also does after a parse error.
				if(data.success) {
					this.activity.onLoginResult(data);
					// Elapsed time is measured from the startTime passed in at construction.
					Analytics.recordConfigure("login", null, System.currentTimeMillis() - this.startTime, this.activity.serviceId, null, "web");
				}
			} catch (IOException e) {
				ServiceLoginActivity.log.error(e);
			}

			this.activity.finish();
		}

		return handled;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		ServiceLoginActivity.log.info("page start: %s", url);
		NetworkManager.instance.countBytes(url);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		ServiceLoginActivity.log.info("page end: %s", url);
		this.dialog.dismiss();
	}
}
