/*
 * Runs on the main thread for each frame that AnimatorThread posts. It computes each queued
 * animation's progress at the frame's time and drops the animations that reach 1.
 */
package flipboard.util;

import java.util.ArrayList;

/**
 * Task that applies the current progress to each running animation and drops finished ones
 *
 * @see flipboard.util.TimedAnimation
 */
final class FrameTask implements Runnable {
    final AnimatorThread owner;
    final long frameTime;

    FrameTask(AnimatorThread animatorThread, long frameTime) {
        this.owner = animatorThread;
        this.frameTime = frameTime;
    }

    @Override
    public final void run() {
        ArrayList<TimedAnimation> animations = owner.animations;
        // Iterates backwards so removal by index is safe. An animation whose applyProgress throws
        // is forced to 1 and dropped.
        for (int i = animations.size() - 1; i >= 0; i--) {
            TimedAnimation animation = animations.get(i);
            float progress = animation.getProgress(frameTime);
            try {
                animation.applyProgress(progress);
            } catch (Throwable e) {
                Logger.MAIN.error("error in animation: %-E", e);
                progress = 1f;
            }
            if (progress >= 1f) {
                animations.remove(i);
            }
        }
    }
}
