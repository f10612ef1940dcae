/*
 * A tile container for the table-of-contents cover that is never editable and whose front tile is
 * a CoverTileView. setCardAndInit builds that tile, wires its toc_handle to a DrawerTouchListener
 * when the handle exists, and binds the card. It then adds the tile as the first child and, on a
 * TOCCoverPage, prefetches cover tiles. startFlip returns the tile's story text view.
 */
package flipboard.gui;

import android.view.View;

import flipboard.api.Section;
import flipboard.app.ViewIds;

public final class CoverTileContainer extends TileContainer {

	final TOCPage page2;

	public CoverTileContainer(TOCPage page, Section category) {
		super(page, category, false);
		this.page2 = page;
	}

	@Override
	public final boolean isEditable() {
		return false;
	}

	@Override
	public final void setCardAndInit(Section card, boolean refresh) {
		// Add the large cover tile
        frontTile = new CoverTileView(page, this);
        View tocHandle = frontTile.findViewById(ViewIds.toc_handle);
        if (tocHandle != null) {
            tocHandle.setOnTouchListener(new DrawerTouchListener(this));
        } else {
            TocView.LOG.warn("Handle was null on toc cover page, can't open content drawer on the toc now");
        }
		assignCard(card, refresh);
		addView(frontTile, 0);
		setOnClickListener(this);

		if (page instanceof TOCCoverPage) {
			((TOCCoverPage) page).prefetchCoverTiles(card);
		}
	}

    public final CoverStoryTextView startFlip() {
        return ((CoverTileView) frontTile).getStoryText();
    }
}
