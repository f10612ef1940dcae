/*
 * Logs the outcome of a mark-unread request for the item held by MarkUnreadListener; failures go
 * to the main logger and neither path informs the user.
 */
package flipboard.activities;

import flipboard.json.AvailabilityResponse;
import flipboard.api.ResultCallback;
import flipboard.util.Logger;

final class MarkUnreadCallback implements ResultCallback {

	MarkUnreadCallback(MarkUnreadListener unreadListener) {
		listener = unreadListener;
	}

	@Override
	public final void onError(String error) {
		Logger.MAIN.warn("failed to mark unread %s ", listener.item.id);
	}

	@Override
	public final void onSuccess(AvailabilityResponse response) {
		listener.activity.log.info("successfully mark unread item %s ", listener.item.id);
	}

	final MarkUnreadListener listener;
}
