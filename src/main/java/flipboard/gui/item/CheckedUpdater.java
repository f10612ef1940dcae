/*
 * Sets the like toggle in the item view, and the like toggle in its popup if one exists, to the
 * item's selected state. Either view is skipped when null.
 */
package flipboard.gui.item;

import android.widget.ToggleButton;

import flipboard.app.ViewIds;

/**
 * Updates the checked state of the item view's toggle buttons from the item.
 */
final class CheckedUpdater implements Runnable {
    final ItemViewBase itemView;

    CheckedUpdater(final ItemViewBase itemView) {
        this.itemView = itemView;
    }

    public final void run() {
        if (this.itemView.likeButton != null) {
            this.itemView.likeButton.setChecked(this.itemView.item2.isSelected());
        }

        // The popup's like button is looked up by id on each run and must be a ToggleButton.
        if (this.itemView.popup != null) {
            ((ToggleButton) this.itemView.popup.getContentView().findViewById(ViewIds.popupLikeButton)).setChecked(this.itemView.item2.isSelected());
        }
    }
}
