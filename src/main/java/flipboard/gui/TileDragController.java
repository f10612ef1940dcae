/*
 * Drives drag-and-drop reordering of tiles across a list of DynamicGridLayout pages. startDrag
 * hides the grabbed tile, floats a proxy view over the container, and records the current page's
 * tile order. handleTouch then feeds each move to moveDragged, which lays out tile and proxy under
 * the finger and reorders the list when the tile's centre enters another editable cell. On release
 * the tile snaps to its cell and the proxy animates there, and DropEndTask then restores the tile
 * and removes the proxy.
 */
package flipboard.gui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import flipboard.api.FlipboardManager;
import flipboard.util.BitmapUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class TileDragController {
    /**
     * Offset of the current page inside the container, summed over the parents between them. Touch
     * and tile coordinates are kept relative to this origin.
     */
    int containerOffsetX;
    int containerOffsetY;
    int tileHeight, tileWidth;
    /**
     * Distance from the tile's top-left corner to the touch point at drag start, so the tile stays
     * under the spot where it was grabbed.
     */
    int grabOffsetX;
    int grabOffsetY;
    /**
     * Tiles of the current page, sorted by position so that list index i is used as cell index i.
     * Rebuilt by captureLayout.
     */
    List currentTiles;
    /**
     * Index of the dragged tile within currentTiles.
     */
    int dragIndex;
    /**
     * Proxy view floated in the container at the finger's position, while draggedTile is the real
     * tile, hidden during the drag; isDragging reports whether draggedTile is set.
     */
    View dragProxy;
    View draggedTile;
    int touchX;
    int touchY;
    ViewGroup container;
    List pages;
    TileDragController(ViewGroup vg, List l, int i, TileMode mode) {
        container = vg;
        pages = l;
        pageIndex = i;
        // A null mode falls back to normal.
        this.mode = mode != null ? mode : TileMode.normal;
    }
    /**
     * The current page's numberLayoutInvoked at the time currentTiles was captured. A mismatch
     * makes the next touch rebuild the cached order.
     */
    int layoutVersion;
    int pageIndex;
    TileMode mode;

    public final boolean isDragging() {
        boolean result = (draggedTile != null);
        return result;
    }
    
    /**
     * Moves the dragged tile to the front of the previous page and takes that page's last tile off
     * it, read before the insert. After 350 ms the pushed-out tile is put at the front of the page
     * being left. pageIndex must be at least 1.
     */
    public final void moveToPreviousPage() {
        DynamicGridLayout op = (DynamicGridLayout) pages.get(pageIndex - 1);
        DynamicGridLayout np = (DynamicGridLayout) pages.get(pageIndex);
        View lastItem = op.getChildAt(op.getChildCount() - 1);
        // Recording the target page's counter now means that, once that page lays out again, the
        // next touch rebuilds currentTiles for it.
        layoutVersion = op.numberLayoutInvoked;
        np.removeView(draggedTile);
        op.addView(draggedTile, 0);
        op.removeView(lastItem);
        np.getAnimationDuration();
        FlipboardManager.app.runOnMainThreadDelayed(350, new RestorePreviousPageTile(this, np, lastItem, op));
        --pageIndex;
    }
    
    /**
     * Mirror of moveToPreviousPage. The dragged tile is appended to the next page, whose first
     * tile is taken off and, after 350 ms, appended to the page being left. pageIndex + 1 must be
     * a valid page.
     */
    public final void moveToNextPage() {
        DynamicGridLayout np = (DynamicGridLayout) pages.get(pageIndex + 1);
        DynamicGridLayout op = (DynamicGridLayout) pages.get(pageIndex);
        View firstItem = np.getChildAt(0);
        layoutVersion = np.numberLayoutInvoked;
        op.removeView(draggedTile);
        np.addView(draggedTile);
        np.removeView(firstItem);
        op.getAnimationDuration();
        FlipboardManager.app.runOnMainThreadDelayed(350, new RestoreNextPageTile(this, op, firstItem, np));
        ++pageIndex;
    }
    
    /**
     * Tracks the finger during a drag and always returns false, leaving the event unconsumed.
     */
    public final boolean handleTouch(MotionEvent event) {
        boolean result = false;
        // Masking with 255 keeps only the action code and drops the pointer index bits.
        switch (event.getAction() & 255) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            touchX = (int) event.getRawX();
            touchY = (int) event.getRawY();
            // Raw coordinates minus the page's container offset, the same frame that tile layout
            // and grabOffset use.
            touchX -= containerOffsetX;
            touchY -= containerOffsetY;
            if (draggedTile != null) {
                // If the page has laid out since the last capture, the tile order and offsets are
                // rebuilt before moving.
                if (layoutVersion != ((DynamicGridLayout) pages.get(pageIndex)).numberLayoutInvoked) {
                    captureLayout(false);
                }
                moveDragged(touchX - grabOffsetX, touchY - grabOffsetY);
            }

            break;
        // On release the dragged tile is laid into the cell at dragIndex, and the proxy animates
        // to that cell; DropEndTask runs when the animation ends.
        case MotionEvent.ACTION_UP:
            if (draggedTile != null) {
                DynamicGridLayout bl = (DynamicGridLayout) pages.get(pageIndex);
                if (layoutVersion != bl.numberLayoutInvoked) {
                    captureLayout(false);
                }
                Rect rt = bl.getCellRect(dragIndex, null);
                Rect dest = new Rect(rt);
                // The cell rect is page-relative while the proxy lives in the container, so the
                // page offset is added.
                dest.offset(containerOffsetX, containerOffsetY);
                if (dragProxy instanceof EditableTile) {
                    ((EditableTile) dragProxy).setEditState(TileMode.editing, true);
                }
                // draggedTile is cast to EditableTile here, as startDrag already requires it to be
                // one.
                draggedTile.layout(rt.left, rt.top, rt.right, rt.bottom);
                ((EditableTile) draggedTile).setEditState(TileMode.editing, false);
                mode = TileMode.editing;
                BitmapUtil.layoutAnimatedWithEnd(dragProxy, dest, bl.getAnimationDuration(), bl.clipBounds, new DropEndTask(this));
                // Re-sorts so that currentTiles follows the positions just set.
                sortByPosition(currentTiles);
            }

            break;
        }

        return result;
    }

    /**
     * Grows rect to cover the proxy's current bounds, widened by the page's clipBounds read as
     * four margins. For example, proxy 100,50-200,150 with margins of 4 adds 96,46-204,154.
     */
    private void expandDirtyRect(Rect rect) {
        View vg = dragProxy;
        Rect bounds = ((DynamicGridLayout) pages.get(pageIndex)).clipBounds;
        int l = vg.getLeft() - bounds.left;
        int t = vg.getTop() - bounds.top;
        int r = vg.getRight() + bounds.right;
        int b = vg.getBottom() + bounds.bottom;
        rect.union(l, t, r, b);
    }

    /**
     * Moves the tile and proxy to left/top in page coordinates, repaints the union of the proxy's
     * old and new areas, then looks for the cell holding the tile's centre.
     */
    final void moveDragged(int left, int top) {
        DynamicGridLayout vg = (DynamicGridLayout) pages.get(pageIndex);
        Rect dirty = new Rect();
        expandDirtyRect(dirty);
        draggedTile.layout(left, top, left + tileWidth, top + tileHeight);
        dragProxy.layout(containerOffsetX + left, containerOffsetY + top, containerOffsetX + left + tileWidth, containerOffsetY + top + tileHeight);
        expandDirtyRect(dirty);
        container.invalidate(dirty);

        // The tile's centre picks the target cell. For example, left 120 with width 200 gives x
        // 220.
        int x = left + tileWidth / 2;
        int y = top + tileHeight / 2;
        Rect rect = new Rect();
loop:
        for (int i = currentTiles.size() - 1; i >= 0; --i) {
            View view = (View) currentTiles.get(i);
            if (view instanceof EditableTile) {
                vg.getCellRect(i, rect);
                if (rect.contains(x, y)) {
                    // Only a different cell whose tile is editable triggers a move; children that
                    // are not EditableTile are skipped.
                    if (i != dragIndex && ((EditableTile) view).isEditable()) {
                        // Tiles below min keep their cells, so only indexes from min to the end
                        // are re-laid out. For example, dragging from 5 to 2 animates index 2
                        // onward, skipping the dragged tile.
                        int min = Math.min(i, dragIndex);
                        DynamicGridLayout.testTag.info("move tile from %d to %d", dragIndex, i);
                        View dragged = (View) currentTiles.remove(dragIndex);
                        // A mismatch is only logged; draggedTile is still inserted at the new
                        // index.
                        if (dragged != draggedTile) {
                            DynamicGridLayout.testTag.info("target mismatch: index = %d", dragIndex);
                        }
                        dragIndex = i;
                        currentTiles.add(dragIndex, draggedTile);
                        int layoutIndex = currentTiles.size() - 1;
                        
                        while (layoutIndex >= min) {
                            View view2 = (View) currentTiles.get(layoutIndex);
                            // The dragged tile follows the finger and is skipped here.
                            if (view2 != draggedTile) {
                                BitmapUtil.layoutAnimated(view2, vg.getCellRect(layoutIndex, null), vg.getAnimationDuration(), vg.clipBounds);
                            }
                            --layoutIndex;
                        }
                    }

                    break loop;
                }
            }
        }
    }

    /**
     * Starts dragging tile, which must be an EditableTile. Its getTileView becomes the proxy,
     * floated over the tile at the same spot while the tile is hidden. Every other tile switches
     * to editing mode and the dragged one to dragging.
     */
    final void startDrag(View tile) {
        draggedTile = tile;

        View tileView = ((EditableTile) tile).getTileView();
        dragProxy = tileView;

        pages.get(pageIndex);
        tileWidth = tile.getMeasuredWidth();
        tileHeight = tile.getMeasuredHeight();

        // Also records grabOffset, so touchX/touchY must already hold the down position from
        // handleTouch.
        captureLayout(true);

        int l = tile.getLeft();
        int t = tile.getTop();
        // Uses the page offset just computed, so the proxy exactly covers the tile.
        tileView.layout(l + containerOffsetX, t + containerOffsetY, tile.getRight() + containerOffsetX, tile.getBottom() + containerOffsetY);
        container.addView(tileView);
        tile.setVisibility(View.INVISIBLE);
        setModeForAll(TileMode.dragging, TileMode.editing);
        if (tileView instanceof EditableTile) {
            ((EditableTile) tileView).setEditState(TileMode.dragging, true);
        }
        // 20 ms later DragStartTask moves the tile to the touch point minus one pixel, running a
        // first move pass.
        FlipboardManager.app.runOnMainThreadDelayed(20L, new DragStartTask(this));
    }

    /**
     * Recomputes the page's offset in the container, re-expresses touchX/touchY against it, and
     * rebuilds currentTiles and dragIndex. With updateOffset true, it also takes grabOffset from
     * the touch point.
     */
    private void captureLayout(boolean updateOffset) {
        DynamicGridLayout vg = (DynamicGridLayout)pages.get(pageIndex);
        int c = vg.getChildCount();
        // The touch point is converted back to container coordinates with the old offset, then
        // into page coordinates with the new offset, so it keeps the same container point even if
        // the page moved.
        touchX += containerOffsetX;
        touchY += containerOffsetY;
        View parent = vg;
        containerOffsetX = containerOffsetY = 0;
        // Walks up the parents to the container, summing left/top; the page must be a descendant
        // of container.
        while (parent != container) {
            containerOffsetX += parent.getLeft();
            containerOffsetY += parent.getTop();
            parent = (View) parent.getParent();
        }
        touchX -= containerOffsetX;
        touchY -= containerOffsetY;

        layoutVersion = vg.numberLayoutInvoked;
        currentTiles = new ArrayList(c);
        for (int i = 0; i < c; ++i) {
            View view = vg.getChildAt(i);
            currentTiles.add(view);
            if (view == draggedTile) {
                if (updateOffset) {
                    grabOffsetX = touchX - view.getLeft();
                    grabOffsetY = touchY - view.getTop();
                }
            }
        }
        // dragIndex is taken after the sort, so it indexes the position-ordered list.
        sortByPosition(currentTiles);
        int sortedIndex = currentTiles.indexOf(draggedTile);
        // If draggedTile is not among the page's children, dragIndex keeps its old value.
        if (sortedIndex >= 0) {
            dragIndex = sortedIndex;
        }
    }

    /**
     * Only in editing mode does it reset every tile on every page to normal and return true. In
     * normal or dragging mode it does nothing and returns false.
     */
    public final boolean endEditing() {
        boolean result;
        switch (mode) {
        default:
            result = false;
            break;
        case editing:
            setModeForAll(TileMode.normal, TileMode.normal);
            mode = TileMode.normal;
            result = true;
            break;
        }

        return result;
    }

    /**
     * Applies activeMode to draggedTile and normalMode to every other EditableTile on all pages,
     * with force set.
     */
    private void setModeForAll(TileMode activeMode, TileMode normalMode) {
        for (Iterator iterator = pages.iterator(); iterator.hasNext(); ) {
            DynamicGridLayout vg = (DynamicGridLayout) iterator.next();
            int c = vg.getChildCount();
            for (int i = c - 1; i >= 0; --i) {
                View view = vg.getChildAt(i);
                if (view instanceof EditableTile) {
                    EditableTile editableTile = (EditableTile) view;
                    if (view == draggedTile) {
                        editableTile.setEditState(activeMode, true);
                    } else {
                        editableTile.setEditState(normalMode, true);
                    }
                }
            }
        }
    }

    /**
     * Sorts in place by on-screen position, row first and then column.
     */
    private void sortByPosition(List l) {
        Collections.sort(l, new TilePositionComparator(this));
    }

    /**
     * Returns every EditableTile of every page in page order, each page sorted by position. The
     * scratch list is cleared after each page, and the result is a new list.
     */
    public final List getAllTiles() {
        List tiles = new ArrayList();
        ArrayList page = new ArrayList();
        int c = pages.size();
        for (int i = 0; i < c; ++i) {
            DynamicGridLayout vg = (DynamicGridLayout) pages.get(i);
            int childCount = vg.getChildCount();
            for (int j = 0; j < childCount; ++j) {
                View view = vg.getChildAt(j);
                if (view instanceof EditableTile) {
                    page.add(view);
                }
            }

            sortByPosition(page);
            tiles.addAll(page);
            page.clear();
        }

        return tiles;
    }
}
