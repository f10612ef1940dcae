/*
 * Dialog button handler that submits an action through the session's API for the stored user,
 * section and feed item. A FollowResultListener receives the outcome, and which button was pressed
 * is not checked.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.api.Section;
import flipboard.api.User;
import flipboard.model.FeedItem;

final class FeedDialogSubmitListener implements DialogInterface.OnClickListener {
	final FeedActivity activity;
	final User source;
	final FeedItem item;
	final Section option;

	FeedDialogSubmitListener(FeedActivity paramFeedActivity, User paramUser, FeedItem paramFeedItem, Section paramSection) {
		this.activity = paramFeedActivity;
		this.source = paramUser;
		this.item = paramFeedItem;
		this.option = paramSection;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.activity.session.getApi().submitAction(this.source, this.option, this.item, new FollowResultListener(this));
	}
}
