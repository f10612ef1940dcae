/*
 * Runnable wrapper so that reloadSections can be posted to a handler; each run reloads the TocView
 * passed in.
 */
package flipboard.gui;

/**
 * Lays the table of contents out again on the main thread after the user's sections changed.
 */
final class ReloadTocRunnable implements Runnable {
    final TocView tocView;

    ReloadTocRunnable(TocView tocView) {
        this.tocView = tocView;
    }

    @Override
    public final void run() {
        tocView.reloadSections();
    }
}
