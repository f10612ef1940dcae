package flipboard.gui;

import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;

import flipboard.api.FlipboardManager;
import flipboard.api.Section;
import flipboard.api.SyncEvent;
import flipboard.api.User;
import flipboard.app.LayoutIds;
import flipboard.gui.flip.FlipPage2;
import flipboard.gui.flip.FlippingContainer;
import flipboard.util.Logger;
import flipboard.util.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The table of contents: a cover page followed by pages of section tiles, flipped like a section.
 * A long press on a tile puts every tile in edit mode, where the badge removes a section; a tap
 * on the grid or back leaves edit mode. The pages are laid out again whenever the user's
 * sections change.
 */
public final class TocView extends FlippingContainer implements Observer {
    public static final Logger log = Logger.getLogger("toc");

    /**
     * Tiles under the cover tile on the cover page: one column of the grid's 3 rows.
     */
    static final int COVER_TILES = 3;

    /**
     * Tiles on every other page: 3 columns by 3 rows.
     */
    static final int PAGE_TILES = 9;

    final User user;
    final List<TOCPage> tocPages = new ArrayList<TOCPage>();
    private boolean editing;

    public TocView(Context context) {
        super(context);
        user = FlipboardManager.app.getUser();
        reloadSections();
    }

    /**
     * Spreads the user's sections over the pages, adding or dropping pages as needed. Tiles of
     * sections that are still listed are moved rather than rebuilt; tiles of removed sections
     * are taken out of their grids.
     */
    final void reloadSections() {
        List<Section> sections = new ArrayList<Section>(user.sections);

        // Every tile now shown, keyed by its section; addStories takes out the ones it reuses.
        Map<Section, TileContainer> tiles = new HashMap<Section, TileContainer>();
        for (TOCPage page : tocPages) {
            for (int i = page.tilesContainer.getChildCount() - 1; i >= 0; i--) {
                View child = page.tilesContainer.getChildAt(i);
                if (child instanceof TileContainer) {
                    TileContainer tile = (TileContainer) child;
                    tiles.put(tile.card, tile);
                }
            }
        }

        int coverCount = Math.min(sections.size(), 1 + COVER_TILES);
        int rest = sections.size() - coverCount;
        int pageCount = 1 + (rest + PAGE_TILES - 1) / PAGE_TILES;
        // The last page keeps a free cell for the tile that opens the content drawer.
        if (rest > 0 && rest % PAGE_TILES == 0) {
            pageCount++;
        }

        while (tocPages.size() < pageCount) {
            int layout = tocPages.isEmpty() ? LayoutIds.toc_cover_page : LayoutIds.toc_page;
            TOCPage page = (TOCPage) View.inflate(getContext(), layout, null);
            page.setTileListener(this);
            page.setColumns(tocPages.isEmpty() ? 1 : 3);
            if (editing) {
                page.startEditing();
            }
            tocPages.add(page);
            addPage(page);
        }
        while (tocPages.size() > pageCount) {
            TOCPage page = tocPages.remove(tocPages.size() - 1);
            removePage(page);
        }

        if (coverCount > 0) {
            tocPages.get(0).addStories(sections.subList(0, coverCount), tiles);
        }
        for (int i = 1; i < pageCount; i++) {
            int start = coverCount + (i - 1) * PAGE_TILES;
            int end = Math.min(sections.size(), start + PAGE_TILES);
            tocPages.get(i).addStories(sections.subList(start, end), tiles);
        }

        // What addStories did not claim belongs to sections that are gone.
        for (TileContainer tile : tiles.values()) {
            ViewGroup parent = (ViewGroup) tile.getParent();
            if (parent != null) {
                parent.removeView(tile);
            }
        }

        for (int i = 0; i < pageCount; i++) {
            TOCPage page = tocPages.get(i);
            page.pageNumber = i + 1;
            page.totalPages = pageCount;
            page.setFlipOverlayEnabled(i > 0 && i == pageCount - 1);
            page.requestLayout();
        }
        log.info("%d sections on %d toc pages", sections.size(), pageCount);
    }

    @Override
    public final void update(Object observable, Object event, Object data) {
        if (event == SyncEvent.SECTIONS_CHANGED) {
            FlipboardManager.app.runOnMainThread(new ReloadTocRunnable(this));
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        user.addObserver(this);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        user.removeObserver(this);
    }

    public final boolean isEditing() {
        return editing;
    }

    /**
     * A long press on a tile puts every tile of every page in edit mode.
     */
    final void onLongPress(View view) {
        if (!editing) {
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            editing = true;
            for (TOCPage page : tocPages) {
                page.startEditing();
            }
            setEditStateForAll(TileMode.editing);
        }
    }

    /**
     * Leaves edit mode, and starts the tile flips that waited for it.
     */
    public final void exitEditMode() {
        if (editing) {
            editing = false;
            for (TOCPage page : tocPages) {
                page.stopEditing();
            }
            setEditStateForAll(TileMode.normal);
            for (TOCPage page : tocPages) {
                page.tilesContainer.flushPendingFlips();
            }
        }
    }

    private void setEditStateForAll(TileMode mode) {
        for (TOCPage page : tocPages) {
            for (int i = page.tilesContainer.getChildCount() - 1; i >= 0; i--) {
                View child = page.tilesContainer.getChildAt(i);
                if (child instanceof EditableTile && ((EditableTile) child).isEditable()) {
                    ((EditableTile) child).setEditState(mode, true);
                }
            }
        }
    }

    /**
     * Flips a tile from its front face to its new back face, on the page held by container.
     */
    final void flipTile(TileFaceView front, TileFaceView back, FlipPage2 container) {
        animateFlip(front, back, container);
    }
}
