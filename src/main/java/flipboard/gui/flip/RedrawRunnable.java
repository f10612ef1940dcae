/*
 * Runs a texture pass on the owner while it is attached; otherwise it clears pendingUpdates so
 * that the next animateToPage posts again.
 */
package flipboard.gui.flip;

final class RedrawRunnable implements Runnable {
    final FlippingContainer owner;

    RedrawRunnable(FlippingContainer owner) {
        this.owner = owner;
    }

    @Override public final void run() {
        if (owner.attached)
            owner.onFlipComplete();
        else
            owner.pendingUpdates.set(0);
    }
}
