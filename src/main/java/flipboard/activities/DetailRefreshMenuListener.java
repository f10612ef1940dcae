/*
 * Menu click handler for the detail screen that refreshes the page of the activity's contentView,
 * which must be a FlipMagView; returning true consumes the click.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.gui.item.FlipMagView;

final class DetailRefreshMenuListener implements MenuItem.OnMenuItemClickListener {
	final DetailActivity activity;

	DetailRefreshMenuListener(DetailActivity paramDetailActivity) {
		this.activity = paramDetailActivity;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem paramMenuItem) {
		((FlipMagView) this.activity.contentView).refreshPage();
		return true;
	}
}
