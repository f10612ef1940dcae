/*
 * Receives the username availability reply. An error is only logged through the activity's
 * createAccountKey logger, and a success is handed to AvailabilityUpdateRunnable, which updates
 * the views on the main thread.
 */
package flipboard.activities;

import flipboard.api.ResultCallback;
import flipboard.json.AvailabilityResponse;
import flipboard.util.Logger;

final class UsernameCheckCallback implements ResultCallback {
	final UsernameFocusListener parent;

	UsernameCheckCallback(UsernameFocusListener paramUsernameFocusListener) {
		this.parent = paramUsernameFocusListener;
	}

	@Override
	public final void onError(String paramString) {
		this.parent.activity.createAccountKey.error("Check username availability failed: %s", new Object[]{paramString});
	}

	@Override
	public final void onSuccess(AvailabilityResponse paramAvailabilityResponse) {
		Logger localLogger = this.parent.activity.createAccountKey;
		Object[] arrayOfObject = new Object[1];
		arrayOfObject[0] = paramAvailabilityResponse;
		// Posting through the session's runOnMainThread keeps every view change in
		// AvailabilityUpdateRunnable on the main thread.
		this.parent.activity.session.runOnMainThread(new AvailabilityUpdateRunnable(this, paramAvailabilityResponse));
	}
}
