/*
 * Runnable that recycles one feed item view when run; ItemLoadListener posts it to the main
 * thread.
 */
package flipboard.gui;

import flipboard.gui.item.FeedItemView;

final class ItemRefreshTask implements Runnable {
    final ItemLoadListener listener;
    final FeedItemView item;

    ItemRefreshTask(ItemLoadListener refresher, FeedItemView itemView) {
        listener = refresher;
        item = itemView;
    }

    @Override
    public final void run() {
        item.recycle();
    }
}
