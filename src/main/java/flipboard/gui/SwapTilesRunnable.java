/*
 * Second half of a flip, posted 200 ms after the flip starts: holding the page lock, it reveals
 * the back face, removes the old front view and makes the back face the front.
 */
package flipboard.gui;

import android.view.View;

final class SwapTilesRunnable implements Runnable {
    final TileContainer tile;

    SwapTilesRunnable(TileContainer tile) {
        this.tile = tile;
    }

    @Override
    public final void run() {
        synchronized (tile.page) {
            if (tile.backTile != null) {
                tile.backTile.setVisibility(View.VISIBLE);
                tile.removeView(tile.frontTile);
                tile.frontTile = tile.backTile;
                tile.backTile = null;
            }
        }
    }
}
