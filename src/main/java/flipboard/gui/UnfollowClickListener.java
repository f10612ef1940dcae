/*
 * Handles a section's unfollow button. One fixed section id asks for confirmation through a dialog
 * whose confirm button logs the user out; any other section is removed at once.
 */
package flipboard.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import flipboard.api.FlipboardManager;
import flipboard.app.AppStrings;
import flipboard.model.Article;
import flipboard.util.Logger;

final class UnfollowClickListener implements OnClickListener {
	
	final ContentDrawerView drawerView;
	final Article section;
	
	UnfollowClickListener(final ContentDrawerView drawerView, final Article section) {
		this.drawerView = drawerView;
		this.section = section;
	}
	
	@Override
	public final void onClick(View v) {
		Logger drawerLog = ContentDrawer.drawerTag;
		if (FlipboardManager.app.isTouchMoved()) {
			return;
		}

		// Only this id gets the dialog. Its positive and negative buttons are
		// PositiveClickListener and NegativeClickListener, each given this listener.
		if (section.id.equals("flipboard")) {
			final Context context = drawerView.getContext();
			new AlertDialog.Builder(context).setTitle(context.getString(AppStrings.unfollow_flipboard_title)).setMessage(context.getString(AppStrings.unfollow_flipboard_message))
				.setPositiveButton(AppStrings.unfollow_flipboard_confirm, new PositiveClickListener(this))
				.setNegativeButton(AppStrings.unfollow_flipboard_cancel, new NegativeClickListener(this)).create().show();
		} else {
			// Removal goes through a static call keyed by the string form of the id.
			ContentDrawerView.removeSection(section.id.toString());
		}

	}
	
}
