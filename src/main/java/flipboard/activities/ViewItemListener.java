/*
 * On click, opens the detail of the stored item within the activity's current section as read when
 * clicked.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.model.FeedItem;

final class ViewItemListener implements DialogInterface.OnClickListener {
	ViewItemListener(FeedActivity activity, FeedItem feedItem) {
		this.activity = activity;
		this.item = feedItem;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.openDetail(item, activity.section);
	}

	final FeedActivity activity;
	final FeedItem item;
}
