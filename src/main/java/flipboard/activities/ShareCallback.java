/*
 * Handles the result of sharing an item. Success is logged and, only when the article has a
 * past-tense share title, ShareSuccessRunnable shows it on the main thread. Failure is logged and
 * ShareFailureRunnable shows an error dialog.
 */
package flipboard.activities;

import flipboard.json.AvailabilityResponse;
import flipboard.model.Article;
import flipboard.model.FeedItem;
import flipboard.api.ResultCallback;

final class ShareCallback implements ResultCallback {
	ShareCallback(FeedActivity activity, FeedItem feedItem, Article article, String title, String message) {
		this.activity = activity;
		this.item = feedItem;
		this.section = article;
		this.title = title;
		this.message = message;
	}

	@Override
	public final void onSuccess(AvailabilityResponse response) {
		// %6s pads the id to at least six characters in the log.
		activity.log.info("successfully shared %6s", item.id);
		if (section.pastTenseShareAlertTitle != null)
			activity.session.runOnMainThread(new ShareSuccessRunnable(this));
	}

	@Override
	public final void onError(String error) {
		activity.log.warn("failed to share %s", item.id);
		activity.session.runOnMainThread(new ShareFailureRunnable(this));
	}

	final FeedActivity activity;
	final FeedItem item;
	final Article section;
	/**
	 * Title and message are formatted into the failure dialog's title and body.
	 */
	final String title;
	final String message;
}
