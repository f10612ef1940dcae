/*
 * Adds a page wrapper to the owner as a child view at the given index; insertPage runs it on the
 * main thread.
 */
package flipboard.gui.flip;

final class AddPageRunnable implements Runnable {
    final FlippingContainer owner;
    final FlippingPage page;
    final int index;

    AddPageRunnable(FlippingContainer owner, FlippingPage page, int index) {
        this.owner = owner;
        this.page = page;
        this.index = index;
    }
    @Override public final void run() {
        owner.addView(page, index);
    }
}
