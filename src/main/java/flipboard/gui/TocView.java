/*
 * Keeps one TOCPage per group of sections. reloadSections rebuilds the layout when the view is
 * created, when it is attached, and on user sync events, which are observed only while attached.
 * Until a long press starts a drag, dispatchTouchEvent keeps a copy of the latest touch. After
 * that, every event goes to the TileDragController: moves near the flip edges carry the tile to
 * another page, and lifting or cancelling stores the new section order on the user. Edit mode is a
 * flag copied to every page and tile; leaving it releases the tile flips queued meanwhile.
 */
package flipboard.gui;

import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import flipboard.api.FlipboardManager;
import flipboard.api.Section;
import flipboard.api.SyncEvent;
import flipboard.api.User;
import flipboard.app.LayoutIds;
import flipboard.gui.flip.FlippingPage;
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

    /**
     * The user whose sections fill the pages; set once, at construction.
     */
    final User user;
    /**
     * Pages in flip order, with the cover page at index 0; kept in step with the pages added to
     * the container.
     */
    final List<TOCPage> tocPages = new ArrayList<TOCPage>();
    /**
     * Read when pages are created, so a page added during edit mode starts in edit mode too.
     */
    private boolean editing;

    /**
     * Moves the long-pressed tile with the finger; null while no tile is dragged.
     */
    private TileDragController dragController;

    /**
     * The last touch seen before a drag starts: it tells the drag where the finger holds the tile.
     */
    private MotionEvent lastTouch;

    /**
     * Set while the finger is in the page-edge zone it began the drag in or carried the tile into,
     * so only a move into the zone carries the tile, and one stay there moves it one page only.
     */
    private boolean movedAtEdge;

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
        // A copy, so the sublists taken below do not depend on the user's own list.
        List<Section> sections = new ArrayList<Section>(user.sections);

        // Every tile now shown, keyed by its section; addStories takes out the ones it reuses.
        Map<Section, TileContainer> tiles = new HashMap<Section, TileContainer>();
        for (TOCPage page : tocPages) {
            // Only TileContainer children are collected, so no other child of a grid is removed
            // below.
            for (int i = page.tilesContainer.getChildCount() - 1; i >= 0; i--) {
                View child = page.tilesContainer.getChildAt(i);
                if (child instanceof TileContainer) {
                    TileContainer tile = (TileContainer) child;
                    tiles.put(tile.card, tile);
                }
            }
        }

        // The cover page takes up to four sections: the cover tile plus the three tiles under it.
        int coverCount = Math.min(sections.size(), 1 + COVER_TILES);
        int rest = sections.size() - coverCount;
        // With 20 sections: coverCount 4, rest 16, pageCount 1 + 24 / 9 = 3. With 22 sections,
        // rest 18 gives 1 + 26 / 9 = 3, and because 18 % 9 == 0 the step below makes it 4. With 4
        // or fewer sections, rest is 0 and there is one page.
        int pageCount = 1 + (rest + PAGE_TILES - 1) / PAGE_TILES;
        // The last page keeps a free cell for the tile that opens the content drawer.
        if (rest > 0 && rest % PAGE_TILES == 0) {
            pageCount++;
        }

        // Page 0 uses the cover layout with one column; every later page uses three columns.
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
        // Pages come off the end only, and pageCount is always at least 1, so the cover page is
        // never removed.
        while (tocPages.size() > pageCount) {
            TOCPage page = tocPages.remove(tocPages.size() - 1);
            removePage(page);
        }

        // With no sections, no page gets addStories and every old tile is removed below.
        if (coverCount > 0) {
            tocPages.get(0).addStories(sections.subList(0, coverCount), tiles);
        }
        for (int i = 1; i < pageCount; i++) {
            // Pages after the cover count from 1. For 20 sections, page 2 takes indexes 13 to 19;
            // the extra page of the 22-section case gets an empty list.
            int start = coverCount + (i - 1) * PAGE_TILES;
            int end = Math.min(sections.size(), start + PAGE_TILES);
            tocPages.get(i).addStories(sections.subList(start, end), tiles);
        }

        // What addStories did not claim belongs to sections that are gone.
        for (TileContainer tile : tiles.values()) {
            // A tile without a parent is skipped.
            ViewGroup parent = (ViewGroup) tile.getParent();
            if (parent != null) {
                parent.removeView(tile);
            }
        }

        for (int i = 0; i < pageCount; i++) {
            TOCPage page = tocPages.get(i);
            // Page numbers are 1-based.
            page.pageNumber = i + 1;
            page.totalPages = pageCount;
            // Only the last page gets the flip overlay, and never the cover page, even when it is
            // the only page.
            page.setFlipOverlayEnabled(i > 0 && i == pageCount - 1);
            page.requestLayout();
        }
        log.info("%d sections on %d toc pages", sections.size(), pageCount);
    }

    @Override
    public final void update(Object observable, Object event, Object data) {
        // A sync with the server adds and drops sections without a SECTIONS_CHANGED of its own.
        if (event == SyncEvent.SECTIONS_CHANGED || event == SyncEvent.SYNC_SUCCEEDED) {
            // The reload is posted to the main thread because reloadSections adds and removes
            // views.
            FlipboardManager.app.runOnMainThread(new ReloadTocRunnable(this));
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, matching the removal on detach.
        user.addObserver(this);
        // Changes made while detached (a sync that ended before the window came up) were not seen.
        reloadSections();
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
     * A long press on a tile puts every tile of every page in edit mode and picks the tile up, so
     * it follows the finger until it is let go.
     */
    final void onLongPress(View view) {
        // Only the first long press enters edit mode and gives haptic feedback; later ones can
        // only start a drag.
        if (!editing) {
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            editing = true;
            for (TOCPage page : tocPages) {
                page.startEditing();
            }
            setEditStateForAll(TileMode.editing);
        }
        // A drag needs a tile, a recorded touch for the finger's position, and no drag already in
        // progress.
        if (view instanceof TileContainer && lastTouch != null && dragController == null) {
            startDrag(view);
        }
    }

    /**
     * The drag works on the tile grids of all pages, with this view holding the floating copy of
     * the tile.
     */
    private void startDrag(View tile) {
        List<View> grids = new ArrayList<View>();
        int pageIndex = 0;
        // pageIndex stays 0 if the tile is in none of the grids.
        for (int i = 0; i < tocPages.size(); i++) {
            TOCPage.TilesContainer grid = tocPages.get(i).tilesContainer;
            // the drag widens its redraw area by the grid's clip insets: none beyond the tiles
            grid.setClipRect(null);
            grids.add(grid);
            if (tile.getParent() == grid) {
                pageIndex = i;
            }
        }
        dragController = new TileDragController(this, grids, pageIndex, TileMode.editing);
        // where the finger went down, so the tile keeps its place under the finger
        dragController.handleTouch(lastTouch);
        dragController.startDrag(tile);
        // the floating copy is sized like the tile, since this view measures only its pages
        dragController.dragProxy.measure(MeasureSpec.makeMeasureSpec(tile.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(tile.getHeight(), MeasureSpec.EXACTLY));
        // a drag that begins in the edge zone carries its tile only after leaving the zone
        movedAtEdge = true;
        // The start position is checked once, so movedAtEdge is cleared at once if the finger
        // began outside both zones.
        carryToNeighbourPage(lastTouch);

        // The tile's own press ends here; the rest of the gesture drives the drag.
        MotionEvent cancel = MotionEvent.obtain(lastTouch);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        // Sent through super, because this class's own dispatch would now pass the cancel to the
        // drag and end it.
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Before a drag, each event is copied because the passed event may be recycled after
        // dispatch; the previous copy is recycled first.
        if (dragController == null) {
            if (lastTouch != null) {
                lastTouch.recycle();
            }
            lastTouch = MotionEvent.obtain(event);
            return super.dispatchTouchEvent(event);
        }
        // The mask strips the pointer index bits.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_CANCEL) {
            // a cancelled gesture drops the tile where it is, as lifting the finger does
            event = MotionEvent.obtain(event);
            event.setAction(MotionEvent.ACTION_UP);
            action = MotionEvent.ACTION_UP;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            carryToNeighbourPage(event);
        }
        // During a drag no event reaches the pages or tiles, and every event is reported as
        // handled.
        dragController.handleTouch(event);
        // The order is stored before dragController is cleared, because storeTileOrder reads the
        // controller's tiles.
        if (action == MotionEvent.ACTION_UP) {
            storeTileOrder();
            dragController = null;
        }
        return true;
    }

    /**
     * A tile held at the far edge of the page in the flip direction goes to the neighbouring page,
     * and the table of contents flips there.
     */
    private void carryToNeighbourPage(MotionEvent event) {
        // Uses the axis the container flips along.
        float position = isVertical ? event.getY() : event.getX();
        int size = isVertical ? getHeight() : getWidth();
        // The zones are the outer tenth at each end: on a width of 1000, x at most 100 or at least
        // 900.
        int edge = size / 10;
        int page = dragController.pageIndex;
        // Moving out of both zones re-arms the carry.
        if (position > edge && position < size - edge) {
            movedAtEdge = false;
        } else if (!movedAtEdge) {
            // Forward moves only go to a page whose grid begins with a section tile.
            if (position >= size - edge && page + 1 < tocPages.size()
                    && tocPages.get(page + 1).tilesContainer.getChildAt(0) instanceof TileContainer) {
                movedAtEdge = true;
                dragController.moveToNextPage();
                flipNext();
            } else if (position <= edge && page > 0) {
                movedAtEdge = true;
                dragController.moveToPreviousPage();
                flipPrevious();
            }
        }
    }

    /**
     * The tiles' order after a drop, page after page, becomes the order of the user's sections;
     * the user stores it and sends it to the server.
     */
    private void storeTileOrder() {
        List<Section> order = new ArrayList<Section>();
        // the cover stories stay first
        order.add(user.getCoverStories());
        // Entries that are not TileContainers are skipped.
        for (Object tile : dragController.getAllTiles()) {
            if (tile instanceof TileContainer) {
                order.add(((TileContainer) tile).card);
            }
        }
        user.reorderSections(order, true);
    }

    /**
     * Leaves edit mode, and starts the tile flips that waited for it.
     */
    public final void exitEditMode() {
        // Does nothing when not editing.
        if (editing) {
            editing = false;
            for (TOCPage page : tocPages) {
                page.stopEditing();
            }
            setEditStateForAll(TileMode.normal);
            // Flips are released only after every tile is back in normal mode.
            for (TOCPage page : tocPages) {
                page.tilesContainer.flushPendingFlips();
            }
        }
    }

    private void setEditStateForAll(TileMode mode) {
        for (TOCPage page : tocPages) {
            for (int i = page.tilesContainer.getChildCount() - 1; i >= 0; i--) {
                View child = page.tilesContainer.getChildAt(i);
                // Tiles that are not editable keep their state.
                if (child instanceof EditableTile && ((EditableTile) child).isEditable()) {
                    ((EditableTile) child).setEditState(mode, true);
                }
            }
        }
    }

    /**
     * Flips a tile from its front face to its new back face, on the page held by container.
     */
    final void flipTile(TileFaceView front, TileFaceView back, FlippingPage container) {
        animateFlip(front, back, container);
    }
}
