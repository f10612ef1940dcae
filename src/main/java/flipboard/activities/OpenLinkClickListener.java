package flipboard.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import flipboard.json.JsonValue;

/**
 * Opens the configured help link in an external viewer.
 */
final class OpenLinkClickListener implements View.OnClickListener {
	final ServiceLoginActivity activity;

	OpenLinkClickListener(ServiceLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Clicks are ignored while the manager is busy; with no help URL in the config, nothing
		// happens.
		if(!this.activity.session.isTouchMoved()) {
			JsonValue url = this.activity.session.getStyle().helpUrl;
			if(url != null) {
				// The URL is resolved by the manager before parsing.
				Uri uri = Uri.parse(this.activity.session.getServiceUrl(url));
				Intent intent = new Intent("android.intent.action.VIEW", uri);
				this.activity.startActivity(intent);
			}
		}

	}
}
