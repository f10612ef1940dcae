/*
 * Menu click handler on the feed screen that passes its stored feed item to the activity's like
 * method and returns true to consume the click.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem;

final class FeedCopyMenuListener implements MenuItem.OnMenuItemClickListener {
	final FeedActivity activity;
	final FeedItem item;

	FeedCopyMenuListener(FeedActivity paramFeedActivity, FeedItem paramFeedItem) {
		this.activity = paramFeedActivity;
		this.item = paramFeedItem;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem paramMenuItem) {
		this.activity.like(this.item);
		return true;
	}
}
