/*
 * Applies a loaded page on the main thread: each item is added to the adapter and the footer is
 * removed, then the result's page key becomes the drawer's next page.
 */
package flipboard.gui;

import flipboard.model.FlatItemGroup;
import flipboard.model.Item;

import java.util.List;

final class TileResultApplier implements Runnable {
    TileResultApplier(TileLoadCallback owner, FlatItemGroup group) {
        parent = owner;
        result = group;
    }
    
    final TileLoadCallback parent;
    
    final FlatItemGroup result;

    @Override
    public final void run() {
        if (result.getItems() != null) {
            for (Item tile : (List<Item>) result.getItems()) {
                parent.callback.addItem(tile);
            }
            parent.callback.removeFooter();
        }
        // Set even when the item list is null.
        parent.contentDrawer.nextPage = result.pageKey;
    }
}
