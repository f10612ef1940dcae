/*
 * Toggles drag edit mode on a drawer list and relabels the button to match the new mode.
 */
package flipboard.gui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import flipboard.api.FlipboardManager;
import flipboard.app.AppStrings;
import flipboard.util.Logger;

final class ToggleClickListener implements OnClickListener {
	
	final ContentDrawerView drawerView;
	final ContentDrawerView targetView;
	final Button toggleButton;
	
	ToggleClickListener(final ContentDrawerView drawerView, final ContentDrawerView targetView, final Button toggleButton) {
		this.drawerView = drawerView;
		this.targetView = targetView;
		this.toggleButton = toggleButton;
	}
	
	@Override
	public final void onClick(View v) {
		if (FlipboardManager.app.isTouchMoved()) {
			return;
		}

		Logger drawerLog = ContentDrawer.drawerTag;
		// The button text follows the new mode: the enabled label after edit mode is turned on,
		// the disabled label after it is turned off. Clicks made while the touch moved change
		// nothing.
		if (!targetView.listView.isEditMode()) {
			targetView.listView.setEditMode(true);
			toggleButton.setText(drawerView.getContext().getString(AppStrings.drag_enabled_button));
		} else {
			targetView.listView.setEditMode(false);
			toggleButton.setText(drawerView.getContext().getString(AppStrings.drag_disabled_button));
		}

	}
	
}
