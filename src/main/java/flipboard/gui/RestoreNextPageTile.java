/*
 * Delayed step after a tile is dragged onto the next page. The first tile pushed off that page is
 * appended to the page being left, and the next page's disappearing children are cleared.
 */
package flipboard.gui;

import android.view.View;

final class RestoreNextPageTile implements Runnable {
    RestoreNextPageTile(TileDragController owner, DynamicGridLayout op, View firstItem, DynamicGridLayout np) {
        controller = owner;
        currentPage = op;
        tile = firstItem;
        nextPage = np;
    }
    
    final TileDragController controller;
    
    final DynamicGridLayout currentPage;
    
    final View tile;
    
    final DynamicGridLayout nextPage;

    @Override
    public final void run() {
        currentPage.addView(tile);
        nextPage.clearDisappearingChildren();
    }
}
