/*
 * Runs one background thread that paces animation frames. While any animation is queued, it posts
 * a FrameTask to the main thread with the frame's time about every 33 ms. When the list is empty
 * it waits with no timeout until addAnimation wakes it. The list is shared with FrameTask, which
 * reads and prunes it on the main thread, while addAnimation and removeAnimation hold this
 * object's monitor.
 */
package flipboard.util;

import flipboard.api.FlipboardManager;

import java.util.ArrayList;

/**
 * Background thread class that drives TimedAnimation instances
 *
 * @see TimedAnimation
 */
final class AnimatorThread extends Thread {
    final ArrayList<TimedAnimation> animations = new ArrayList<TimedAnimation>();

    AnimatorThread() {
        super();
        start();
    }

    final synchronized void removeAnimation(TimedAnimation animation) {
        final ArrayList<TimedAnimation> animations = this.animations;
        // Walks backwards so that removing by index does not skip the next entry. Every entry with
        // the same target object (compared by reference) and the same concrete class is dropped.
        for (int i = animations.size() - 1; i >= 0; i--) {
            TimedAnimation oldAnimation = animations.get(i);
            if (oldAnimation.target == animation.target
                    && oldAnimation.getClass() == animation.getClass()) {
                animations.remove(i);
            }
        }
    }

    final synchronized void addAnimation(TimedAnimation animation) {
        if (animation.running) {
            throw new IllegalStateException("animation " + animation + " already running");
        } else {
            animation.running = true;
            animation.startTime = System.currentTimeMillis();
            animations.add(animation);
            // Wakes run() if it is waiting on an empty list.
            notify();
        }
    }

    public final void run() {
        try {
            long time = System.currentTimeMillis();
            while (true) {
                FlipboardManager.app.runOnMainThread(new FrameTask(this, time));
                try {
                    synchronized (this) {
                        if (animations.size() == 0) {
                            wait();
                        } else {
                            // Frames are spaced 33 ms from the previous frame time. If the last
                            // frame was at 1000 and it is now 1010, the thread waits 23 ms.
                            long next = time + 33;
                            time = System.currentTimeMillis();
                            if (next > time) {
                                wait(next - time);
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    break;
                }
            }

        } finally {
            Logger.MAIN.info("animator thread exiting!");
        }
    }
}
