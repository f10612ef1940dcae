/*
 * Decides, for one touch gesture, whether it is a fast rightward swipe that means going back. The
 * constructor records the down event's time and raw position and registers itself with the
 * manager. handleMove then takes each move event and adds up the raw deltas until the gesture
 * settles as swipedBack or as moved.
 */
package flipboard.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import flipboard.api.FlipboardManager;

/**
 * Class to track touch events and decide if / how to handle them
 */
public final class ConnectionMonitor {

    final Context context;
    final boolean backEnabled;
    final boolean horizontalEnabled;
    final long startTime;
    public boolean moved;
    public boolean swipedBack;
    float totalDy;
    float lastRawX;
    float lastRawY;
    float totalDx;
    private static int touchSlop;
    private static int swipeThreshold;
    private static float density;

    /**
     * Whether the distance traveled in both directions together exceeds the touch slop.
     */
    public final boolean isSwipeDistanceReached() {
        return Math.abs(totalDx) + Math.abs(totalDy) > touchSlop;
    }

    public ConnectionMonitor(MotionEvent event, boolean horizontalEnabled, boolean backEnabled) {
        this.horizontalEnabled = horizontalEnabled;
        this.backEnabled = backEnabled;
        startTime = event.getEventTime();
        context = FlipboardManager.app.getContext();
        lastRawX = event.getRawX();
        lastRawY = event.getRawY();
        FlipboardManager.app.setConnectionMonitor(this);
        // touchSlop, swipeThreshold and density are shared by all instances. They are set on the
        // first construction, while swipeThreshold is still 0, and the threshold is three times
        // the touch slop.
        if (swipeThreshold == 0) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            swipeThreshold = touchSlop * 3;
            density = context.getResources().getDisplayMetrics().density;

        }
    }

    public final boolean handleMove(MotionEvent event) {
        if (moved) {
            return false;
        }
        // The old positions are read before the early returns, but lastRawX and lastRawY change
        // only on single-pointer moves. The travel of a multi-touch event is therefore never
        // counted.
        float oldX = lastRawX;
        float oldY = lastRawY;
        if (!horizontalEnabled) {
            return false;
        }
        if (event.getPointerCount() > 1) {
            return false;
        }
        lastRawX = event.getRawX();
        lastRawY = event.getRawY();
        totalDy += lastRawY - oldY;
        // Vertical travel reaching the threshold settles the gesture as moved before any
        // horizontal check. Only rightward travel (positive totalDx) can pass the check below.
        if (Math.abs(totalDy) >= swipeThreshold) {
            moved = true;
            return false;
        }
        totalDx += lastRawX - oldX;
        long durationMillis = event.getEventTime() - startTime;
        if (totalDx < swipeThreshold) {
            return false;
        }
        int dpDx = (int) (totalDx / density + 0.5);
        // Speed per second: totalDx 100 at density 2 gives 50. Over 250 ms that makes v = 200,
        // which falls short of 400.
        int v = (int) (Math.abs(((float) dpDx) / durationMillis) * 1000);
        if (backEnabled && v >= 400) {
            swipedBack = true;
            Logger.MAIN.info("swipe back: dx = %s, v = %s", totalDx, v);
            return true;
        } else {
            // A slower swipe that is under 500 ms old stays undecided. After that, the gesture is
            // marked moved and is no longer checked.
            if (durationMillis < 500) {
                return false;
            }
            moved = true;
            return false;
        }
    }

}
