/*
 * Dialog click handler that opens an account help link. It asks the error runnable's response for
 * the URL of the stored link item, then starts a VIEW intent from the activity it reaches through
 * the owner chain.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import flipboard.json.JsonValue;

final class AccountHelpClickListener implements DialogInterface.OnClickListener {
	final UpdateAccountErrorRunnable owner;
	final JsonValue item;

	AccountHelpClickListener(UpdateAccountErrorRunnable owner, JsonValue item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The link value is resolved to a URL by the manager, then opened with a VIEW intent; the
		// result of that resolution is parsed as is.
		String url = this.owner.response.getServiceUrl(this.item);
		this.owner.owner.owner.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
	}
}
