/*
 * Dialog button handler that passes its stored feed item to the activity's openCompose, whichever
 * button index was pressed.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.model.FeedItem;

final class FeedRemoveDialogListener implements DialogInterface.OnClickListener {
	final FeedActivity activity;
	final FeedItem item;

	FeedRemoveDialogListener(FeedActivity paramFeedActivity, FeedItem paramFeedItem) {
		this.activity = paramFeedActivity;
		this.item = paramFeedItem;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.activity.openCompose(this.item);
	}
}
