package flipboard.gui;

import flipboard.gui.item.ItemViewBase2;

/**
 * Recycles the item view on the section handler.
 */
final class ItemRefreshTask implements Runnable {
    final ItemLoadListener listener;
    final ItemViewBase2 item;

    ItemRefreshTask(ItemLoadListener refresher, ItemViewBase2 itemView) {
        listener = refresher;
        item = itemView;
    }

    @Override
    public final void run() {
        item.recycle();
    }
}
