/*
 * Wraps a PageFlipView so its onFlipComplete callback can be posted as a Runnable and run on the
 * main thread.
 */
package flipboard.gui.flip;

final class FlipRunnable implements Runnable {
    final PageFlipView flipView;

    FlipRunnable(final PageFlipView pageflipview) {
        this.flipView = pageflipview;
    }

    @Override
    public final void run() {
        this.flipView.onFlipComplete();
    }
}
