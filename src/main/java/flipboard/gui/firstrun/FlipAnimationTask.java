/*
 * Animates one auto flip over about 1.5 seconds: each run turns the elapsed time into a page
 * angle, and once past 1500 ms it cancels itself, sets the page to π, clears its flipping and
 * animating flags and reports the flip finished. If the view is stopped it cancels without
 * finishing the flip.
 */
package flipboard.gui.firstrun;

import flipboard.gui.flip.FlipPage;

import java.util.TimerTask;

/**
 * Handles the animation of auto-flipping the first run page.
 */
final class FlipAnimationTask extends TimerTask {
    final AutoFlipTask autoFlip;
    final FlipPage flipView;

    private final float initialVelocity = (float) (Math.sqrt(65 * 4) / -2);
    private final float deceleration = -2f * initialVelocity / 1500f; // 1.5 second on screen time
    private float angle;
    private long startTime = System.currentTimeMillis();

    FlipAnimationTask(AutoFlipTask af, FlipPage fp) {
        autoFlip = af;
        flipView = fp;
    }

    @Override
    public final void run() {
        if (autoFlip.firstRunView.stopped) {
            cancel();
        } else {
            long t = System.currentTimeMillis() - startTime;
            angle = initialVelocity + t * deceleration;
            // angle runs linearly from about -8.06 at t=0 to +8.06 at 1500 ms, so angle² goes 65 →
            // 0 → 65 and the page angle moves from π down by 65 degrees at 750 ms and back to π.
            float angleRadians = (float) (Math.PI - (Math.pow(angle, 2) * -1 + 65f) / 57.29578f);
            flipView.setAngle(angleRadians);
            if (t > 1500) {
                if (!autoFlip.firstRunView.stopped) {
                    cancel();
                    autoFlip.firstRunView.setFlipActive(false);
                    flipView.setAngle((float)Math.PI);
                    flipView.setFlipping(false);
                    flipView.setAnimating(false);
                    autoFlip.firstRunView.flipFinished();
                }
            }
        }
    }
}
