/*
 * Logs the outcome of flagging an item as inappropriate, reaching the item id through
 * FlagConfirmListener and its FlagItemListener.
 */
package flipboard.activities;

import flipboard.json.AvailabilityResponse;
import flipboard.api.ResultCallback;
import flipboard.util.Logger;

final class FlagCallback implements ResultCallback {

	FlagCallback(FlagConfirmListener confirmListener) {
		listener = confirmListener;
	}

	@Override
	public final void onError(String error) {
		// Failures go to the main logger rather than the activity log, and the user is not told.
		Logger.MAIN.warn("failed to flag %s ", listener.listener.item.id);
	}

	@Override
	public final void onSuccess(AvailabilityResponse response) {
		listener.listener.activity.log.info("successfully flagged item %s ", listener.listener.item.id);
	}

	final FlagConfirmListener listener;
}
