/*
 * First half of a flip, run on the main thread: it stops the front face's spinner and, if a back
 * face exists, asks the page's tile listener to flip from front to back in the page's parent.
 */
package flipboard.gui;

import flipboard.gui.flip.FlippingPage;

final class UpdateTileWithFlipRunnable implements Runnable {
    final TileContainer tile;

    UpdateTileWithFlipRunnable(TileContainer tile) {
        this.tile = tile;
    }

    @Override
    public final void run() {
        // The spinner is cleared even when there is no back face to flip to.
        tile.frontTile.loadingIndicator.setLoading(false);
        if (tile.backTile != null) {
            tile.page.log.info("Calling updateTileWithFlip, page %s visible: %s", tile.page.pageNumber, ((TOCPage) tile.page).visible);
            // The page's parent must be a FlippingPage, or the cast throws ClassCastException.
            tile.page.tileListener.flipTile(tile.frontTile, tile.backTile, (FlippingPage) tile.page.getParent());
        }
    }
}
