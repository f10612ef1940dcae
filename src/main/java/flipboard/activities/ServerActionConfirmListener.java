package flipboard.activities;

import android.content.DialogInterface;

import flipboard.model.FeedItem;
import flipboard.api.ResultCallback;
import flipboard.api.User;

/**
 * On confirmation, submits a status for the item through the session's API with the stored user
 * and callback, using the activity's current section at click time.
 */
final class ServerActionConfirmListener implements DialogInterface.OnClickListener {

	ServerActionConfirmListener(FeedActivity activity, User user, FeedItem feedItem, ResultCallback callback) {
		this.activity = activity;
		this.request = user;
		this.item = feedItem;
		this.listener = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The result goes to the caller-supplied callback, not handled here.
		activity.session.getApi().submitStatus(request, item, activity.section, listener);
	}

	final FeedActivity activity;
	final User request;
	final FeedItem item;
	final ResultCallback listener;
}
