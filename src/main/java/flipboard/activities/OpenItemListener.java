/*
 * On click, passes the activity and stored feed item to BitmapUtil.emailFeedItem; the clicked
 * index is ignored.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.model.FeedItem;
import flipboard.util.BitmapUtil;

final class OpenItemListener implements DialogInterface.OnClickListener {
	OpenItemListener(final FeedActivity activity, final FeedItem feedItem) {
		this.activity = activity;
		this.item = feedItem;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BitmapUtil.emailFeedItem(activity, item);
	}

	final FeedActivity activity;
	final FeedItem item;
}
