/*
 * Click handler for a content drawer item. It drops clicks while the app reports the touch as
 * moved, gives haptic feedback on the item's view, builds a section from the link item and asks
 * the drawer activity to open it.
 */
package flipboard.gui;

import android.view.HapticFeedbackConstants;
import android.view.View;

import flipboard.activities.ContentDrawerActivity;
import flipboard.api.FlipboardManager;
import flipboard.api.Section;
import flipboard.model.LinkItem;

/**
 * Opens the clicked item as a section in the content drawer.
 */
final class ShareClickListener implements View.OnClickListener {
    /**
     * adapter.context must be a ContentDrawerActivity, or the cast in onClick throws.
     */
    final ContentDrawerAdapter adapter;
    final ImageViewHolder holder;
    final LinkItem item;

    ShareClickListener(ContentDrawerAdapter adapter, ImageViewHolder holder, LinkItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // A click that ends a moved touch opens nothing.
        if (FlipboardManager.app.isTouchMoved()) {
            return;
        }
        holder.view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

        // copy the item's info to a section
        Section section = ContentDrawerView.createSection(item);
        ((ContentDrawerActivity) adapter.context).openItem(section);
    }
}
