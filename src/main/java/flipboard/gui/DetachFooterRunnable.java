/*
 * When run, asks the footer's section view to detach this footer. The no-content runnables post it
 * to the main thread.
 */
package flipboard.gui;

final class DetachFooterRunnable implements Runnable {

    final LoadingFooterView footer;

    DetachFooterRunnable(LoadingFooterView footer) {
        this.footer = footer;
    }

    @Override
    public final void run() {
       	footer.sectionView.detachFooter(footer);
    }
}
