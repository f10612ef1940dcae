/*
 * Shows the text in the item view's header, or blanks the header when the text is null or empty.
 */
package flipboard.gui.item;

import android.view.View;

/**
 * Shows the given text in the item view's header, or hides the header
 * when the text is empty.
 */
final class TextUpdater implements Runnable {
    final ItemViewBase itemView;
    final String text;

    TextUpdater(final ItemViewBase itemView, final String text) {
        this.itemView = itemView;
        this.text = text;
    }

    public final void run() {
        if ((this.text != null) && (this.text.length() > 0)) {
            this.itemView.headerView.setText(this.text);
            this.itemView.headerView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the header's space in the layout, so surrounding
            // views do not shift.
            this.itemView.headerView.setVisibility(View.INVISIBLE);
            this.itemView.headerView.setText(null);
        }
    }
}
