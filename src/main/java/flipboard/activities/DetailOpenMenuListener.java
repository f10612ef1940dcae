/*
 * Menu click handler that opens the social card for the stored feed item. It passes the item, its
 * primary item and the activity's current section, then returns true to mark the click handled.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem;

final class DetailOpenMenuListener implements MenuItem.OnMenuItemClickListener {
	final DetailActivity activity;
	final FeedItem item;

	DetailOpenMenuListener(DetailActivity paramDetailActivity, FeedItem paramFeedItem) {
		this.activity = paramDetailActivity;
		this.item = paramFeedItem;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem paramMenuItem) {
		this.activity.openSocialCard(this.item, this.item.getPrimaryItem(), this.activity.section);
		return true;
	}
}
