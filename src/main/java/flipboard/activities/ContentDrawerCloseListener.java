/*
 * Runs when the content drawer closes. It shows the closed handle image, clears the dim backdrop
 * and moves the task to the back, and it turns off edit mode if the current list had it on.
 */
package flipboard.activities;

import android.widget.Button;

import flipboard.app.AppStrings;
import flipboard.app.DrawableIds;
import flipboard.app.ViewIds;
import flipboard.gui.Callback;

final class ContentDrawerCloseListener implements Callback {
	final ContentDrawerActivity activity;

	ContentDrawerCloseListener(ContentDrawerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTriggered() {
		this.activity.drawerImage.setImageResource(DrawableIds.drawer_handle_closed);
		// Color 0 is fully transparent, undoing the dim set by the open and slide listeners.
		this.activity.drawer.setBackgroundColor(0);
		this.activity.moveTaskToBack(true);
		// getCurrentListView can return null, so it is checked before asking for edit mode.
		if (this.activity.drawerFlipper.getCurrentListView() != null && this.activity.drawerFlipper.getCurrentListView().isEditMode()) {
			this.activity.drawerFlipper.getCurrentListView().setEditMode(false);
			// The edit button label is reset to match the list leaving edit mode; if the button is
			// not found, nothing is relabelled.
			Button flipButton = (Button) this.activity.drawer.findViewById(ViewIds.edit_button);
			if (flipButton != null) {
				flipButton.setText(this.activity.getString(AppStrings.edit));
			}
		}

	}
}
