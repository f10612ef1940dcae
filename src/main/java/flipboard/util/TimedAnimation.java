/*
 * Base for animations driven by one shared AnimatorThread, which is created when this class is
 * first used. Subclasses draw each frame in applyProgress.
 */
package flipboard.util;

import android.graphics.Rect;

/**
 * Base class for a simple timed animation.
 */
public abstract class TimedAnimation {
    final int duration;
    long startTime;
    Object target;
    boolean running;
    static AnimatorThread sThread = new AnimatorThread();
    static final Rect TEMP_RECT = new Rect();


    TimedAnimation(Object target, int duration) {
        this.target = target;
        this.duration = duration;
    }

    public final void start() {
        // Cancels before adding. In the other order the new animation would be removed too,
        // because it has its own target and class.
        onStart();
        sThread.addAnimation(this);
    }

    /**
     * By default, cancel earlier similar animations
     */
    protected void onStart() {
        sThread.removeAnimation(this);
    }

    protected final float getProgress(long now) {
        // Progress above 0.98 snaps to 1, so 295 ms into a 300 ms animation (0.983) is applied as
        // 1.
        float progress = (float) (now - startTime) / (float) duration;
        if (progress > 0.98f) {
            progress = 1f;
        }
        return progress;
    }

    abstract void applyProgress(float progress);
}
