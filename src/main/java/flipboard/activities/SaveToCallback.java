/*
 * Reports the result of saving an item to a destination. Success and failure each post a runnable
 * to the main thread that shows a message naming the title; failure also logs the destination,
 * source URL and error.
 */
package flipboard.activities;

import flipboard.json.AvailabilityResponse;
import flipboard.model.FeedItem;
import flipboard.api.ResultCallback;

final class SaveToCallback implements ResultCallback {

	SaveToCallback(FeedActivity activity, String title, String destination, FeedItem feedItem) {
		this.activity = activity;
		// The title appears in user messages, while destination appears only in the failure log.
		this.title = title;
		this.destination = destination;
		this.item = feedItem;
	}

	@Override
	public final void onSuccess(AvailabilityResponse response) {
		activity.session.runOnMainThread(new SaveSuccessRunnable(this));
	}

	@Override
	public final void onError(String error) {
		activity.log.warn("failed to save item to %s [%s]: %s", destination, item.sourceUrl, error);
		activity.session.runOnMainThread(new SaveFailureRunnable(this));
	}

	final FeedActivity activity;
	final String title;
	final String destination;
	final FeedItem item;
}
