package flipboard.gui.flip;

/**
 * Runs after onFlipStarted: hides the page flipped away from and shows the new current page.
 */
final class FlipCompleteRunnable implements Runnable {
    final FlippingContainer owner;
    final FlipPage2 previousPage;
    final FlipPage2 nextPage;

    FlipCompleteRunnable(FlippingContainer owner, FlipPage2 previousPage, FlipPage2 nextPage) {
        this.owner = owner;
        this.previousPage = previousPage;
        this.nextPage = nextPage;
    }
    @Override public final void run() {
        previousPage.setPageVisible(false);
        nextPage.setPageVisible(true);
    }
}
