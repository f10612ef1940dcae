package flipboard.gui;

/**
 * Starts the tile's pending flip if its page is visible.
 */
final class PendingFlipRunnable implements Runnable {
    final TileContainer tile;

    PendingFlipRunnable(TileContainer tile) {
        this.tile = tile;
    }

    @Override
    public final void run() {
        // The page may have been hidden during the delay; the flag then stays clear until another
        // tile becomes ready.
        if (((TOCPage) tile.page).visible) {
            TileContainer.startPendingFlip(tile);
        }
    }
}
