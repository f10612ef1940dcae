/*
 * Handles a tap on a row's second image. A drag or a target without a section is ignored;
 * otherwise the row gives haptic feedback and the hosting activity opens a section view built from
 * the target's section.
 */
package flipboard.gui;

import android.view.HapticFeedbackConstants;
import android.view.View;

import flipboard.activities.ContentDrawerActivity;
import flipboard.api.FlipboardManager;
import flipboard.model.ItemFolder;

/**
 * The second image of an expanded media row: opens the section its target element belongs to.
 */
final class SideImageClickListener implements View.OnClickListener {
    final ContentDrawerAdapter adapter;
    final ImageViewHolder holder;
    final ItemFolder item;

    /**
     * Keeps the adapter for its context, the holder for its view, and the item for its target
     * section.
     */
    SideImageClickListener(ContentDrawerAdapter adapter, ImageViewHolder holder, ItemFolder item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // A touch that moved is a scroll rather than a tap, and a target with no section has
        // nothing to open, so both end with no feedback.
        if (FlipboardManager.app.isTouchMoved() || item.target.section == null) {
            return;
        }
        holder.view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        ((ContentDrawerActivity) adapter.context).openItem(ContentDrawerView.createSection(item.target.section));
    }
}
