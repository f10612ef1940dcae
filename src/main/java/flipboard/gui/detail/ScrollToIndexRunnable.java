/*
 * Scrolls the owner's webView to the page at index, rounding the offset up, then calls the page
 * script FLDidFlipToPageAtIndex with the owner's currentPage.
 */
package flipboard.gui.detail;

final class ScrollToIndexRunnable implements Runnable {
    final FlipBaseView owner;
    final int index;

    ScrollToIndexRunnable(FlipBaseView owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override public final void run() {
        owner.webView.scrollTo(0, (int) Math.ceil(index * owner.pageHeight2));
        owner.webView.loadUrl("javascript:FLDidFlipToPageAtIndex(" + owner.currentPage + ")");
    }
}
