package flipboard.gui;

import android.view.View;

import flipboard.api.Section;

/**
 * Builds a hidden back tile for the section's new TOC item and binds it,
 * so it can be flipped in once it is ready.
 */
final class UpdateTileRunnable implements Runnable {
    final TileContainer tile;
    final Section card;

    UpdateTileRunnable(TileContainer tile, Section card) {
        this.tile = tile;
        this.card = card;
    }

    @Override
    public final void run() {
        // Skips rebuilding when this TOC item has already been seen, so repeated NEW_TOC_ITEM
        // events don't rebuild the back tile.
        if (tile.lastSeenSource != tile.card.tocItem) {
            // Locks on the page, as the swap runnables do, so the back tile is not replaced while
            // it is being swapped in.
            synchronized (tile.page) {
                tile.lastSeenSource = tile.card.tocItem;

                if (tile instanceof CoverTileContainer) {
                    tile.setBackTile(new CoverTileView(tile.page, tile));

                    // carry the cover story text over to the new cover tile
                    if (tile.page instanceof TOCCoverPage) {
                        if (((TOCCoverPage) tile.page).coverStoryText != null) {
                            ((CoverTileView) tile.backTile).getStoryText().setText(
                                    ((TOCCoverPage) tile.page).coverStoryText.getText());
                            ((TOCCoverPage) tile.page).setCoverStoryText(((CoverTileView) tile.backTile).getStoryText());
                        }
                        ((TOCCoverPage) tile.page).setCoverStoryText(((CoverTileView) tile.backTile).getStoryText());
                    }
                } else {
                    tile.setBackTile(new TileFaceView(tile.page, tile));
                }
                // Stays hidden until a flip or swap makes it visible.
                tile.backTile.setVisibility(View.INVISIBLE);
                tile.addView(tile.backTile);
                tile.backTile.bind(tile.card);
            }
        }

        // Prefetching runs even when the back tile was not rebuilt.
        if (tile instanceof CoverTileContainer) {
            ((TOCCoverPage) tile.page).prefetchCoverTiles(card);
        }
    }
}
