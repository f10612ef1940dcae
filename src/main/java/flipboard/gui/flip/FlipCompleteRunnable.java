/*
 * Hides the page being left and shows the page being entered; onFlipStarted posts it to
 * pageRenderer after currentPage has already moved.
 */
package flipboard.gui.flip;

final class FlipCompleteRunnable implements Runnable {
    final FlippingContainer owner;
    final FlippingPage previousPage;
    final FlippingPage nextPage;

    FlipCompleteRunnable(FlippingContainer owner, FlippingPage previousPage, FlippingPage nextPage) {
        this.owner = owner;
        this.previousPage = previousPage;
        this.nextPage = nextPage;
    }
    @Override public final void run() {
        previousPage.setPageVisible(false);
        nextPage.setPageVisible(true);
    }
}
