/*
 * Menu click handler on the feed screen that opens the item menu for its stored feed item and
 * returns true so the click is treated as handled.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem;

final class FeedItemMenuListener implements MenuItem.OnMenuItemClickListener {
	final FeedActivity activity;
	final FeedItem item;

	FeedItemMenuListener(FeedActivity paramFeedActivity, FeedItem paramFeedItem) {
		this.activity = paramFeedActivity;
		this.item = paramFeedItem;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem paramMenuItem) {
		this.activity.showItemMenu(this.item);
		return true;
	}
}
