/*
 * Menu click handler for the detail screen that calls debugInfo on the activity's contentView,
 * which must be a FlipMagView, and returns true to mark the click handled.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.gui.item.FlipMagView;
import flipboard.util.Logger;

final class DetailFlagMenuListener implements MenuItem.OnMenuItemClickListener {
	final DetailActivity activity;

	DetailFlagMenuListener(DetailActivity paramDetailActivity) {
		this.activity = paramDetailActivity;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem paramMenuItem) {
		Logger localLogger = Logger.MAIN;
		((FlipMagView) this.activity.contentView).debugInfo();
		return true;
	}
}
