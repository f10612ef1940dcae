/*
 * Menu click handler for the detail screen. The activity's contentView must be a FlipMagView or
 * the cast fails, and returning true tells the menu the click was handled.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.gui.item.FlipMagView;

/**
 * Despite the class name, this reloads the FlipMagView content.
 */
final class DetailCopyMenuListener implements MenuItem.OnMenuItemClickListener {
	final DetailActivity activity;

	DetailCopyMenuListener(DetailActivity paramDetailActivity) {
		this.activity = paramDetailActivity;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem paramMenuItem) {
		((FlipMagView) this.activity.contentView).refreshPage();
		return true;
	}
}
