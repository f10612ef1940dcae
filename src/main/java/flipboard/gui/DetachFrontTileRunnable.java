/*
 * Swaps a ready back face straight in without a flip, holding the page lock: the back face is
 * shown, the old front view is removed and the back face becomes the front.
 */
package flipboard.gui;

import android.view.View;

final class DetachFrontTileRunnable implements Runnable {
    final TileContainer tile;

    DetachFrontTileRunnable(TileContainer tile) {
        this.tile = tile;
    }

    @Override
    public final void run() {
        synchronized (tile.page) {
            // With no back face there is nothing to swap, and the call does nothing.
            if (tile.backTile != null) {
                tile.backTile.setVisibility(View.VISIBLE);
                tile.removeView(tile.frontTile);
                tile.frontTile = tile.backTile;
                tile.backTile = null;
            }
        }
    }
}
