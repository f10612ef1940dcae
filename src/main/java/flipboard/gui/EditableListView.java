/*
 * Adds drag-to-reorder to a ListView while edit mode is on. A press in the right quarter of the
 * list grabs the row under it. That row's drawing cache is copied into a translucent ImageView,
 * added as a separate window, which follows the finger. Moves near the top or bottom edge pin that
 * image and schedule an auto-scroll task. Any other action picks a drop position and reports the
 * old and new positions to the TileEventListener. endDrag removes the window and releases the
 * row's cache, and setEditMode clears all drag state.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.TimerTask;

import flipboard.api.FlipboardManager;

public class EditableListView extends ListView {
    /**
     * Auto-scroll task currently scheduled, or null; the move handler starts a new one only while
     * this is null, so stopAutoScroll must clear it.
     */
    TimerTask scrollTimer;
    /**
     * Translucent window showing the grabbed row's image; non-null only between a successful grab
     * and endDrag.
     */
    ImageView floatingView;
    View draggedView;
    int dragPosition;
    int dropPosition;
    /**
     * Distance from the grabbed row's top to the touch point, kept so the row image stays at the
     * same spot under the finger.
     */
    int grabOffsetY;
    /**
     * Difference between raw screen y and list y at the grab, used to turn list coordinates into
     * window coordinates.
     */
    int screenOffsetY;
    /**
     * Set by a press in the grab zone; while true, onTouchEvent consumes every event instead of
     * letting the list scroll.
     */
    boolean dragActive;

    boolean editMode;
    boolean searchActive;
    TileEventListener listener;

    public EditableListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.setVerticalFadingEdgeEnabled(false);
    }

    public EditableListView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        this.setVerticalFadingEdgeEnabled(false);
    }

    /**
     * Changing the mode ends any drag in progress, cancels auto-scroll and zeroes the drag state,
     * and invalidateViews redraws all rows for the new mode; setting the current mode again does
     * nothing.
     */
    public final void setEditMode(boolean b) {
        if (b != this.editMode) {
            this.editMode = b;
            this.endDrag();
            this.stopAutoScroll();
            this.floatingView = null;
            this.dragActive = false;
            this.dragPosition = 0;
            this.dropPosition = 0;
            this.grabOffsetY = 0;
            this.screenOffsetY = 0;
            this.invalidateViews();
        }
    }

    public final boolean isEditMode() {
        return this.editMode;
    }

    /**
     * Marks whether the list is showing search results in place of its own rows.
     */
    public final void setSearchActive(boolean searchActive) {
        this.searchActive = searchActive;
    }

    /**
     * True while the list shows search results; the caller then ends the search with
     * setSearchActive(false).
     */
    public final boolean cancelSearchIfActive() {
        return this.searchActive;
    }

    public final void setListener(final TileEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        boolean b;

        if (!this.editMode) {
            b = super.onTouchEvent(motionEvent);
        }
        else {
            final int action = motionEvent.getAction();
            final int n = (int)motionEvent.getX();
            final int n2 = (int)motionEvent.getY();

            // a press in the right quarter of the list starts a drag
            if (action == 0 && n > this.getWidth() * 3 / 4) {
                this.dragActive = true;
            }

            // Touches outside the grab zone still scroll and click normally, unless a drag was
            // started earlier in the gesture.
            if (!this.dragActive) {
                b = super.onTouchEvent(motionEvent);
            }
            else {
                // While dragging, every event is consumed so the list itself does not scroll;
                // action 0 is a press, 2 a move, and any other action, such as a release or
                // cancel, ends the drag.
                b = true;
                switch (action) {
                    case 0:
                        this.stopAutoScroll();
                        // A press on no row gives -1; the drag then stays active but grabs nothing
                        // and reports no move on release.
                        this.dragPosition = this.pointToPosition(n, n2);
                        if (this.dragPosition != -1) {
                            // Example: a press at y=130 on a row whose top is at 100 gives an
                            // offset of 30.
                            this.grabOffsetY = n2 - this.getChildAt(this.dragPosition - this.getFirstVisiblePosition()).getTop();

                            // getRawY is in screen coordinates and getY in list coordinates, so
                            // their difference maps list y to window y.
                            this.screenOffsetY = (int)motionEvent.getRawY() - n2;

                            final int dragPosition = this.dragPosition;

                            // Clears any floating view or row cache left from an earlier drag
                            // before the new row is captured.
                            this.endDrag();
                            this.draggedView = this.getChildAt(dragPosition - this.getFirstVisiblePosition());
                            if (this.draggedView != null) {
                                // The row's drawing cache supplies the bitmap shown in the
                                // floating window.
                                this.draggedView.setDrawingCacheEnabled(true);
                                if (this.listener != null) {
                                    this.listener.onTileAdded(this.getAdapter().getItem(dragPosition));
                                }
                                final Bitmap drawingCache = this.draggedView.getDrawingCache();
                                final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                layoutParams.gravity = Gravity.TOP;
                                layoutParams.alpha = 0.5f;
                                layoutParams.x = 0;
                                // Places the image top so the finger keeps its grab offset; with
                                // y=130, offset 30 and screen offset 200, the window sits at
                                // y=300.
                                layoutParams.y = n2 - this.grabOffsetY + this.screenOffsetY;
                                layoutParams.height = -2;
                                layoutParams.width = -2;
                                layoutParams.flags = 920;
                                layoutParams.format = -3;
                                layoutParams.windowAnimations = 0;
                                final Context context = this.getContext();
                                final ImageView floatingView = new ImageView(context);
                                floatingView.setImageBitmap(drawingCache);
                                ((WindowManager)context.getSystemService("window")).addView(floatingView, layoutParams);
                                this.floatingView = floatingView;
                            }
                            // No-op when no row view was found, since floatingView is then null.
                            this.updateFloatingPosition(n2);
                            break;
                        }
                        break;
                    case 2:
                        if (this.floatingView != null) {
                            final int firstVisiblePosition = this.getFirstVisiblePosition();
                            final int lastVisiblePosition = this.getLastVisiblePosition();
                            final int maxUpOffset = this.maxUpOffset();
                            final int maxDownOffset = this.maxDownOffset();

                            // In the top band the image is pinned at maxUpOffset. If the list is
                            // not already at its start, a task is scheduled with no delay and a 20
                            // ms period. A running task is left alone, so repeated moves don't
                            // stack timers.
                            if (this.grabOffsetY + maxUpOffset > n2) { // near top of view - scroll up
                                this.updateFloatingPosition(maxUpOffset + this.grabOffsetY);
                                if (this.scrollTimer == null && this.canScrollUp()) {
                                    this.scrollTimer = new AutoScrollUpTask(this);
                                    FlipboardManager.app.timer.schedule(this.scrollTimer, 0, 20);
                                }
                                break;
                            }

                            // Same for the bottom band, pinning the image at maxDownOffset.
                            if (this.grabOffsetY + maxDownOffset < n2) { // near bottom of view - scroll down
                                this.updateFloatingPosition(this.grabOffsetY + maxDownOffset);
                                if (this.scrollTimer == null && this.canScrollDown()) {
                                    this.scrollTimer = new AutoScrollDownTask(this);
                                    FlipboardManager.app.timer.schedule(this.scrollTimer, 0, 20);
                                }
                                break;
                            }

                            // Moving back between the bands stops auto-scroll and lets the image
                            // follow the finger.
                            this.stopAutoScroll();
                            this.updateFloatingPosition(n2);
                            break;
                        }
                        break;
                    default: {
                        this.stopAutoScroll();
                        this.dragActive = false;
                        this.endDrag();
                        // The drop row is looked up at x=0, so only the vertical position matters.
                        int pointToPosition = this.pointToPosition(0, n2);
                        // A miss above the first row's top (or above 0) snaps to the first visible
                        // row, and one below the last row's bottom (or the list height) to the
                        // last visible row; a miss anywhere else leaves -1 and no move is
                        // reported.
                        if (pointToPosition == -1) {
                            if (n2 <= Math.max(0, this.getChildAt(0).getTop())) {
                                pointToPosition = this.getFirstVisiblePosition();
                            }
                            else if (n2 >= Math.min(this.getHeight(), this.getChildAt(this.getLastVisiblePosition() - this.getFirstVisiblePosition()).getBottom())) {
                                pointToPosition = this.getLastVisiblePosition();
                            }
                        }
                        this.dropPosition = pointToPosition;
                        // Moves are reported only with a listener and with both positions valid; a
                        // drop on the same row still reports two equal positions.
                        if (this.listener != null && this.dragPosition != -1 && this.dropPosition != -1) {
                            this.listener.onTileMoved(this.dragPosition, this.dropPosition);
                            break;
                        }
                        break;
                    }
                }
            }
        }
        return b;
    }

    /**
     * Takes a list y coordinate and moves the window by the same rule used when it was created.
     */
    final void updateFloatingPosition(final int n) {
        if (this.floatingView != null) {
            final WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams)this.floatingView.getLayoutParams();
            layoutParams.y = n - this.grabOffsetY + this.screenOffsetY;
            ((WindowManager)this.getContext().getSystemService("window")).updateViewLayout(this.floatingView, layoutParams);
        }
    }

    /**
     * Tells the listener the grabbed item is leaving before the window is hidden, removed and its
     * bitmap cleared, then drops the row's drawing cache.
     */
    private void endDrag() {
        if (this.floatingView != null) {
            if (this.listener != null) {
                this.listener.onTileRemoved(this.getAdapter().getItem(this.dragPosition));
            }
            this.floatingView.setVisibility(View.GONE);
            ((WindowManager)this.getContext().getSystemService("window")).removeView(this.floatingView);
            this.floatingView.setImageDrawable(null);
            this.floatingView = null;
        }

        if (this.draggedView != null) {
            this.draggedView.destroyDrawingCache();
            this.draggedView.setDrawingCacheEnabled(false);
            this.draggedView = null;
        }
    }

    /**
     * Cancelling the task stops further runs; clearing the field lets the next edge move schedule
     * a new one.
     */
    final void stopAutoScroll() {
        if (this.scrollTimer != null) {
            this.scrollTimer.cancel();
            this.scrollTimer = null;
        }
    }

    /**
     * True when rows are hidden above: either the first adapter item is not visible or its top is
     * cut off.
     */
    final boolean canScrollUp() {
        return this.getFirstVisiblePosition() != 0 || this.getChildAt(0).getTop() < 0;
    }

    /**
     * True when the last adapter item is not visible or its bottom extends past the list height.
     */
    final boolean canScrollDown() {
        return this.getLastVisiblePosition() != this.getCount() - 1 || this.getHeight() < this.getChildAt(this.getLastVisiblePosition() - this.getFirstVisiblePosition()).getBottom();
    }

    /**
     * Highest top the image may take: half its height above the list, or, when the first item is
     * visible, no higher than that item's top. Example: an 80 px image gives -40; with the first
     * row's top at 0 the limit becomes 0.
     */
    final int maxUpOffset() {
        int n = 0 - this.floatingView.getHeight() / 2;
        if (this.getFirstVisiblePosition() == 0) {
            n = Math.max(n, this.getChildAt(0).getTop());
        }
        return n;
    }

    /**
     * Lowest top the image may take: half its height above the list bottom, or, when the last item
     * is visible, no lower than that item's top.
     */
    final int maxDownOffset() {
        int n = this.getHeight() - this.floatingView.getHeight() / 2;
        if (this.getLastVisiblePosition() == this.getCount() - 1) {
            n = Math.min(n, this.getChildAt(this.getLastVisiblePosition() - this.getFirstVisiblePosition()).getTop());
        }
        return n;
    }
}
