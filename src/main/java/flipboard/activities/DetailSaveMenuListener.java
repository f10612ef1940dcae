/*
 * Menu click handler that calls dumpHtml on the activity's contentView, cast to FlipMagView, and
 * returns true so the click counts as handled.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.gui.item.FlipMagView;

final class DetailSaveMenuListener implements MenuItem.OnMenuItemClickListener {
	final DetailActivity activity;

	DetailSaveMenuListener(DetailActivity paramDetailActivity) {
		this.activity = paramDetailActivity;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem paramMenuItem) {
		((FlipMagView) this.activity.contentView).dumpHtml();
		return true;
	}
}
