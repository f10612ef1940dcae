/*
 * Handles the more-info button of the account-creation error dialog. The manager's getServiceUrl
 * turns the link value into a URL string, which is opened with an ACTION_VIEW intent started from
 * the create-account activity.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import flipboard.json.JsonValue;

final class OpenUrlClickListener implements DialogInterface.OnClickListener {
	final ErrorDialogRunnable parent;
	final JsonValue link;

	OpenUrlClickListener(ErrorDialogRunnable paramErrorDialogRunnable, JsonValue paramJsonValue) {
		this.parent = paramErrorDialogRunnable;
		this.link = paramJsonValue;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		Uri localUri = Uri.parse(this.parent.context.getServiceUrl(this.link));
		this.parent.parent.parent.activity.startActivity(new Intent("android.intent.action.VIEW", localUri));
	}
}
