/*
 * On click, calls the feed activity's saveItem with the stored item; the clicked index is ignored.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.model.FeedItem;

final class ItemRemoveListener implements DialogInterface.OnClickListener {
	ItemRemoveListener(FeedActivity activity, FeedItem feedItem) {
		this.activity = activity;
		this.item = feedItem;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.saveItem(item);
	}

	final FeedActivity activity;
	final FeedItem item;
}
