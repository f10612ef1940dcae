/*
 * Scrolls the owner's webView down to the start of its current page, which is pageHeight2 times
 * currentPage, rounded.
 */
package flipboard.gui.detail;

final class ScrollToCurrentRunnable implements Runnable {
    final FlipBaseView owner;

    ScrollToCurrentRunnable(FlipBaseView owner) {
        this.owner = owner;
    }

    @Override public final void run() {
        owner.webView.scrollTo(0, Math.round(owner.pageHeight2 * owner.currentPage));
    }
}
