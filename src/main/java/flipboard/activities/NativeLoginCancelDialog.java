/*
 * Progress dialog for native login whose cancellation only records a "Login Cancelled" event
 * tagged with login type and service; unlike the web variant, it leaves the activity open.
 */
package flipboard.activities;

import android.app.Activity;

import flipboard.gui.DelayedDialog;
import flipboard.core.Analytics;
import flipboard.json.AvailabilityResponse;

final class NativeLoginCancelDialog extends DelayedDialog {
	final NativeLoginClickListener owner;

	NativeLoginCancelDialog(NativeLoginClickListener owner, Activity activity, int messageId) {
		super(activity, messageId);
		this.owner = owner;
	}

	@Override
	public final void onCancelled() {
		AvailabilityResponse params = new AvailabilityResponse();
		params.put("logintype", "native");
		params.put("service", this.owner.activity.serviceId);
		Analytics.recordEvent("Login Cancelled", params);
	}
}
