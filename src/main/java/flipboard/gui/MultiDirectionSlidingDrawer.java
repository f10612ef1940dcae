/*
 * All positioning follows one number, offset: onLayout and moveTo place the content's bottom and
 * the handle's top at offset, so 0 hides the content and the content height shows all of it.
 * Opening and closing run as a chain of MSG_ANIMATE messages on handler, each handled by
 * doAnimation, which steps offset toward animationTarget and sends itself again until it arrives.
 * A touch on the handle stops any animation and drags offset directly; the release hands off to
 * open or close. onFinishInflate must run before measuring, as it alone sets handle and content.
 */
package flipboard.gui;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A drawer that slides down from the top of its parent. The first child is the handle and the
 * second the content; closed, the content sits above the top edge with the handle under it, and
 * open, the content hangs from the top with the handle under it. The handle can be dragged or
 * tapped; a touch below the handle of the open drawer is left to subclasses (shouldCloseOnTouch).
 * Slide listeners get the open fraction while it moves, open listeners run once it is fully open
 * and close listeners once it is fully closed.
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {
    /**
     * Sent to the handler for each frame; removeMessages with it cancels a running animation.
     */
    static final int MSG_ANIMATE = 1000;
    /**
     * About 60 frames per second; each step is sized from the real elapsed time, so a late frame
     * takes a bigger step.
     */
    private static final int FRAME_MILLIS = 16;
    /**
     * Animation speed in pixels per second.
     */
    private static final float SPEED = 2500f;

    private View handle;
    private View content;
    /**
     * How far the content is pulled down: 0 is closed, the content height is fully open.
     */
    private int offset;
    /**
     * True once opening was asked for, false once closing was.
     */
    private boolean expanded;
    /**
     * Set by open before the first layout; the opening starts once the size is known.
     */
    private boolean openPending;
    /**
     * Cleared by a touch on the handle and by pop, which ends the animation at the next frame even
     * if a message is already queued.
     */
    private boolean animating;
    private int animationTarget;
    /**
     * Time of the previous frame, used to size the next step.
     */
    private long lastFrameTime;
    private boolean tracking;
    /**
     * Once the finger passes touchSlop this stays true for the rest of the gesture, even if the
     * finger comes back.
     */
    private boolean moved;
    /**
     * Distance from the handle's top to the finger, so the same point of the handle stays under
     * the finger while dragging.
     */
    private int touchDelta;
    private int touchDownY;
    private boolean touchOutside;
    private final int touchSlop;
    private final Handler handler = new DrawerHandler(this, (byte) 0);
    /**
     * Listeners are kept and run in the order they were added; adding one twice makes it run
     * twice.
     */
    private final List<FloatCallback> slideListeners = new ArrayList<FloatCallback>();
    private final List<ActionCallback> openListeners = new ArrayList<ActionCallback>();
    private final List<Callback> closeListeners = new ArrayList<Callback>();

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public final void addListener(FloatCallback listener) {
        slideListeners.add(listener);
    }

    public final void addListener(ActionCallback listener) {
        openListeners.add(listener);
    }

    public final void addListener(Callback listener) {
        closeListeners.add(listener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The handle must be child 0 and the content child 1; any further children are neither
        // measured nor laid out.
        handle = getChildAt(0);
        content = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        handle.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        // The content gets at most the height left above the handle; its layout height decides
        // whether it fills that space.
        int available = Math.max(0, height - handle.getMeasuredHeight());
        // getChildMeasureSpec gives MATCH_PARENT exactly the space, WRAP_CONTENT at most the
        // space, and a fixed height as is, even if larger; for example height 800 with a 100-pixel
        // handle leaves 700.
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                getChildMeasureSpec(MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY), 0, content.getLayoutParams().height));
        // Always takes the full size it was offered, whatever the children need.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int contentHeight = content.getMeasuredHeight();
        if (expanded && !animating && !tracking && !openPending) {
            // an open drawer stays open when its size changes; a pending open slides below
            offset = contentHeight;
        }
        offset = Math.min(offset, contentHeight);
        // Example: content height 600 with offset 0 puts the content at -600..0 and the handle at
        // 0; offset 600 puts the content at 0..600 and the handle at 600.
        int top = offset - contentHeight;
        content.layout(0, top, width, top + contentHeight);
        handle.layout(0, top + contentHeight, width, top + contentHeight + handle.getMeasuredHeight());
        // contentHeight > 0 keeps the open pending until a layout gives the content a real height;
        // the slide then starts from the current offset.
        if (openPending && contentHeight > 0) {
            openPending = false;
            startAnimation(contentHeight);
        }
    }

    private void moveTo(int newOffset) {
        int contentHeight = content.getHeight();
        // Clamped to 0..content height, so a drag past either end stops there; this uses the
        // laid-out height, not the measured one.
        offset = Math.max(0, Math.min(newOffset, contentHeight));
        // Moved by offsets, not layout(): a direct layout() would clear a pending layout request of the
        // content (a page just added to the drawer's flipper would then never be measured).
        content.offsetTopAndBottom(offset - contentHeight - content.getTop());
        // Example: content 600 laid out at -600; moveTo(700) clamps to 600, shifts the content by
        // 600 to top 0 and puts the handle's top at 600.
        handle.offsetTopAndBottom(offset - handle.getTop());
        invalidate();
        // Listeners get offset divided by content height, from 0 to 1; before layout the height is
        // 0 and they get 0.
        float progress = contentHeight > 0 ? (float) offset / contentHeight : 0f;
        for (FloatCallback listener : slideListeners) {
            listener.onProgress(progress);
        }
    }

    /**
     * Slides the drawer open.
     */
    public void open() {
        expanded = true;
        // Height 0 means the content has not been laid out yet, so the open waits for onLayout.
        if (content.getHeight() == 0) {
            openPending = true;
            requestLayout();
        } else {
            startAnimation(content.getHeight());
        }
    }

    /**
     * Slides the drawer closed; closeDrawer runs once it is.
     */
    public final void close() {
        expanded = false;
        // Cancels a pending open so that a later layout does not start opening.
        openPending = false;
        // Also runs when already closed: the first frame reaches 0 and closeDrawer still runs its
        // listeners.
        startAnimation(0);
    }

    /**
     * Shows the drawer fully open at once, without sliding.
     */
    public final void pop() {
        expanded = true;
        animating = false;
        handler.removeMessages(MSG_ANIMATE);
        if (content.getHeight() == 0) {
            // laid out open by the first layout
            requestLayout();
        } else {
            moveTo(content.getHeight());
        }
        // Open listeners run right away, even when the content is only positioned by the later
        // layout.
        onOpened();
    }

    public final boolean isOpen() {
        // expanded changes as soon as open or close is asked for, so this can be true while the
        // drawer is still sliding, unlike isVisible.
        return expanded;
    }

    /**
     * True while any part of the content shows.
     */
    public final boolean isVisible() {
        return offset > 0;
    }

    /**
     * True when the last touch down fell below the handle of an open drawer, on nothing the
     * drawer shows.
     */
    protected final boolean shouldCloseOnTouch() {
        return touchOutside;
    }

    private void startAnimation(int target) {
        animationTarget = target;
        animating = true;
        lastFrameTime = SystemClock.uptimeMillis();
        // Removing queued frames first keeps a single frame chain running; the first step is timed
        // from now.
        handler.removeMessages(MSG_ANIMATE);
        handler.sendEmptyMessageDelayed(MSG_ANIMATE, FRAME_MILLIS);
    }

    /**
     * One animation frame, run by DrawerHandler: moves the content toward the target at SPEED.
     */
    final void doAnimation() {
        if (!animating) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // Example: 16 ms since the last frame gives 2500 * 16 / 1000 = 40 pixels; the minimum of 1
        // pixel keeps the drawer from stalling.
        int step = Math.max(1, (int) (SPEED * (now - lastFrameTime) / 1000f));
        lastFrameTime = now;
        // Steps toward the target from either side without passing it.
        int newOffset = offset < animationTarget ? Math.min(animationTarget, offset + step) : Math.max(animationTarget, offset - step);
        moveTo(newOffset);
        if (offset == animationTarget) {
            animating = false;
            // Target 0 means closed; any other target is the open position.
            if (animationTarget == 0) {
                closeDrawer();
            } else {
                onOpened();
            }
        } else {
            handler.sendEmptyMessageDelayed(MSG_ANIMATE, FRAME_MILLIS);
        }
    }

    private void onOpened() {
        for (ActionCallback listener : openListeners) {
            listener.onAction();
        }
    }

    /**
     * Runs once the drawer is fully closed.
     */
    protected void closeDrawer() {
        // An override that skips super also skips the close listeners.
        for (Callback listener : closeListeners) {
            listener.onTriggered();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Only a down inside the handle's current bounds starts tracking; it stops any
                // animation so the drag continues from where the drawer is.
                if (y >= handle.getTop() && y < handle.getBottom()) {
                    tracking = true;
                    moved = false;
                    touchDownY = y;
                    touchDelta = y - handle.getTop();
                    animating = false;
                    handler.removeMessages(MSG_ANIMATE);
                    touchOutside = false;
                    return true;
                }
                // Returning false for a down elsewhere means this view gets no further events of
                // that gesture.
                touchOutside = expanded && y >= handle.getBottom();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    // Example: a down at y 320 on a handle whose top is 300 gives touchDelta 20;
                    // moving past touchSlop to y 420 sets offset and the handle's top to 400.
                    if (Math.abs(y - touchDownY) > touchSlop) {
                        moved = true;
                    }
                    if (moved) {
                        moveTo(y - touchDelta);
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            // A cancel is handled like a release, so the drawer still settles open or closed.
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    tracking = false;
                    boolean open;
                    if (moved) {
                        // released past the middle opens, otherwise it closes
                        open = offset > content.getHeight() / 2;
                    } else {
                        // a tap on the handle toggles
                        open = !expanded;
                    }
                    // Example with content height 600: a release at offset 301 opens and at 300
                    // closes; a tap without movement on a closed drawer opens it.
                    if (open) {
                        open();
                    } else {
                        close();
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
