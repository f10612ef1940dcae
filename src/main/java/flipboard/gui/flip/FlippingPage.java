/*
 * Hosts one child view that fills it and records invalidations for the flip container. Any child
 * invalidation sets dirty and its time; a large one also sets needsRedraw and a separate time.
 * Each one also asks the parent FlippingContainer to schedule an update. Hiding the page stops its
 * drawing and touch handling and dispatches INVISIBLE to its views. The flags and times are
 * package fields that this class only sets, never clears.
 */
package flipboard.gui.flip;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import flipboard.app.FlipboardApplication;
import flipboard.util.Logger;

/**
 * Wraps a single page view and tracks when and how much of it gets invalidated.
 */
public final class FlippingPage extends ViewGroup {
    private boolean visible = true;
    /**
     * dirty and needsRedraw start true, so a new page gets a texture on the first pass.
     */
    boolean dirty = true;
    boolean needsRedraw = true;
    final View view;
    /**
     * Page index, used only in log messages.
     */
    private final int index;
    /**
     * Screen density, read once, that scales the threshold for a large area.
     */
    final float density;
    /**
     * Millisecond times of the last invalidation and of the last large one; 0 until one happens.
     */
    long lastInvalidateTime;
    long lastLargeInvalidateTime;

    Logger log = Logger.getLogger("tileflips");

    public FlippingPage(View child, int index) {
        super(child.getContext());
        view = child;
        addView(child);
        this.index = index;
        setWillNotDraw(false);
        density = FlipboardApplication.instance.getDensity();
    }

    @Override public final void draw(Canvas canvas) {
        // Hidden pages draw nothing at all.
        if (visible) {
            super.draw(canvas);
        }
    }

    @Override public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override public final void invalidate() {
        super.invalidate();
    }

    @Override public final void invalidate(Rect dirty) {
        super.invalidate(dirty);
    }

    @Override public final void invalidate(int l, int t, int r, int b) {
        super.invalidate(l, t, r, b);
    }

    @Override public final void invalidateDrawable(Drawable drawable) {
        super.invalidateDrawable(drawable);
    }

    @Override public final ViewParent invalidateChildInParent(final int[] location, final Rect dirtyRect) {
        // Every child invalidation marks the page dirty. An area over 500 per unit of density
        // counts as large: density 2 and a 40x30 rect gives 600.
        dirty = true;
        lastInvalidateTime = System.currentTimeMillis();
        float area = (float) (dirtyRect.width() * dirtyRect.height());
        // a large invalidated area calls for a full redraw
        boolean isFailFrame = area / density > 500;
        // OR-ed in, so the flag stays set until a capture clears it.
        needsRedraw |= isFailFrame;
        if (isFailFrame)
            lastLargeInvalidateTime = System.currentTimeMillis();
        final ViewParent result = super.invalidateChildInParent(location, dirtyRect);
        ((FlippingContainer) getParent()).scheduleUpdate();
        return result;
    }

    @Override protected final void onMeasure(int wSpec, int hSpec) {
        // Every child gets the page's own specs.
        for (int index = 0; index < getChildCount(); ++index)
            getChildAt(index).measure(wSpec, hSpec);
        super.onMeasure(wSpec, hSpec);
    }

    @Override protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int index = 0; index < getChildCount(); ++index)
            getChildAt(index).layout(0, 0, width, height);
    }

    public final void setPageVisible(boolean visible) {
        log.info("FlippingContainer %s Changing visibility from %s to %s", index, this.visible, visible);
        this.visible = visible;
        // Visibility is also dispatched to children. Only showing the page invalidates it.
        dispatchVisibilityChanged(this, !visible ? View.INVISIBLE : View.VISIBLE);
        if (visible) {
            super.invalidate();
        }
    }

    @Override protected final void dispatchVisibilityChanged(android.view.View changedView, int visibility) {
        log.info("FlippingContainer %s dispatchVisibilityChanged: %s (%s)", index, visibility, changedView.getClass());
        super.dispatchVisibilityChanged(changedView, visibility);
    }

    public final boolean isPageVisible() {
        return visible;
    }

    @Override public final boolean dispatchTouchEvent(MotionEvent e) {
        // Hidden pages consume no touches.
        return visible ? super.dispatchTouchEvent(e) : false;
    }

    public final View getView() {
        return view;
    }
}
