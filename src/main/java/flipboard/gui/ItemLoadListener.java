/*
 * Visitor over feed item views. Each item that can be read and is not yet read is marked read
 * through the activity, and a task is posted to the main thread to recycle its view. Other items
 * are left untouched.
 */
package flipboard.gui;

import flipboard.activities.FeedActivity;
import flipboard.gui.item.FeedItemView;
import flipboard.model.FeedItem;
import flipboard.util.Visitor;

final class ItemLoadListener implements Visitor {
    final SectionView section;
    final FeedActivity activity;

    ItemLoadListener(SectionView sectionView, FeedActivity flipboardActivity) {
        section = sectionView;
        activity = flipboardActivity;
    }

    @Override
    public final void visit(Object o) {
        FeedItemView itemView = (FeedItemView)o;
        FeedItem feedItem = itemView.getItem();
        if (feedItem.canRead && !feedItem.isRead) {
            activity.markAsRead(feedItem);
            section.manager.runOnMainThread(new ItemRefreshTask(this, itemView));
        }
    }
}
