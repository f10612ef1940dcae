/*
 * Handles the result of a follow request: success is only logged, while failure is logged with the
 * error and ShowFollowErrorRunnable is posted to the main thread to alert the user.
 */
package flipboard.activities;

import flipboard.json.AvailabilityResponse;
import flipboard.api.ResultCallback;

final class FollowResultListener implements ResultCallback {

	/**
	 * Supplies the activity and the item's title and service used in the log messages.
	 */
	final FeedDialogSubmitListener owner;
	FollowResultListener(FeedDialogSubmitListener listener) {
		owner = listener;
	}

	@Override
	public final void onSuccess(AvailabilityResponse response) {
		owner.activity.log.info("successfully followed %s on %s", owner.item.title, owner.item.service);
	}

	@Override
	public final void onError(String error) {
		owner.activity.log.warn("failed to follow %s on %s: %s", owner.item.title, owner.item.service, error);
		owner.activity.session.runOnMainThread(new ShowFollowErrorRunnable(this));
	}

}
