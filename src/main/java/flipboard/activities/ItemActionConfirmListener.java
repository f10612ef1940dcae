/*
 * On click, asks the feed activity to show its confirmation dialog for the stored item and account
 * within the activity's current section.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.model.FeedItem;
import flipboard.api.Account;

final class ItemActionConfirmListener implements DialogInterface.OnClickListener {
	ItemActionConfirmListener(FeedActivity activity, FeedItem feedItem, Account account) {
		this.activity = activity;
		this.item = feedItem;
		this.request = account;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The section is read when clicked, not when this listener was built.
		activity.showConfirmDialog(item, request, activity.section);
	}

	final FeedActivity activity;
	final FeedItem item;
	final Account request;
}
