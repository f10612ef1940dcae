/*
 * Delayed step after a tile is dragged onto the previous page. That page's pushed-out last tile is
 * inserted at the front of the page being left, and the previous page's disappearing children are
 * cleared.
 */
package flipboard.gui;

import android.view.View;

final class RestorePreviousPageTile implements Runnable {
    RestorePreviousPageTile(TileDragController owner, DynamicGridLayout np, View lastItem, DynamicGridLayout op) {
        controller = owner;
        currentPage = np;
        tile = lastItem;
        previousPage = op;
    }
    
    final TileDragController controller;
    
    final DynamicGridLayout currentPage;
    
    final View tile;
    
    final DynamicGridLayout previousPage;

    @Override
    public final void run() {
        currentPage.addView(tile, 0);
        previousPage.clearDisappearingChildren();
    }
}
