/*
 * Settings entry that opens the style's help URL in whatever app handles a view intent.
 */
package flipboard.activities;

import android.content.Intent;
import android.net.Uri;

import flipboard.json.JsonValue;

/**
 * Opens the config help URL directly, without the manager's getServiceUrl as OpenLinkClickListener uses.
 */
final class OpenUrlSettingItem extends SettingsItem {
	final SettingsActivity activity;

	OpenUrlSettingItem(SettingsActivity activity, String title) {
		super(activity, title);
		this.activity = activity;
	}

	@Override
	public final void onClick() {
		JsonValue url = this.activity.session.getStyle().helpUrl;
		// With no help URL configured, the tap does nothing.
		if(url != null) {
			// The JSON value's string form is parsed as the URI.
			Uri uri = Uri.parse(url.toString());
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			this.activity.startActivity(intent);
		}

	}
}
