/*
 * Progress dialog for web login whose cancellation records a "Login Cancelled" event with login
 * type and service, then finishes the login activity and closes itself.
 */
package flipboard.activities;

import android.app.Activity;

import flipboard.gui.DelayedDialog;
import flipboard.core.Analytics;
import flipboard.json.AvailabilityResponse;

final class WebLoginCancelDialog extends DelayedDialog {
	final ServiceLoginActivity activity;

	WebLoginCancelDialog(ServiceLoginActivity activity, Activity owner, int messageId) {
		super(owner, messageId);
		this.activity = activity;
	}

	@Override
	public final void onCancelled() {
		AvailabilityResponse params = new AvailabilityResponse();
		params.put("logintype", "web");
		params.put("service", this.activity.serviceId);
		Analytics.recordEvent("Login Cancelled", params);
		this.activity.finish();
		this.dismiss();
	}
}
