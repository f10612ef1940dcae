/*
 * Menu click handler on the feed screen that calls the activity's share method and returns true to
 * consume the click.
 */
package flipboard.activities;

import android.view.MenuItem;

final class FeedRefreshMenuListener implements MenuItem.OnMenuItemClickListener {
	final FeedActivity activity;

	FeedRefreshMenuListener(FeedActivity paramFeedActivity) {
		this.activity = paramFeedActivity;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem paramMenuItem) {
		this.activity.share();
		return true;
	}
}
