/*
 * Hides the page that was current when flipToPage was called and shows its target; flipToPage
 * posts it to pageRenderer.
 */
package flipboard.gui.flip;

final class PageSwapRunnable implements Runnable {
    final FlippingContainer owner;
    final FlippingPage previousPage;
    final FlippingPage nextPage;

    PageSwapRunnable(FlippingContainer owner, FlippingPage previousPage, FlippingPage nextPage) {
        this.owner = owner;
        this.previousPage = previousPage;
        this.nextPage = nextPage;
    }

    @Override public final void run() {
        previousPage.setPageVisible(false);
        nextPage.setPageVisible(true);
    }
}
