/*
 * Removes the footer page from its section view, then clears the footer's pending-dismiss flag,
 * which ends a deferred hide.
 */
package flipboard.gui;

final class ReleaseFooterRunnable implements Runnable {

	final LoadingFooterView footer;

	ReleaseFooterRunnable(LoadingFooterView footer) {
		this.footer = footer;
	}

    @Override
	public final void run() {
		footer.sectionView.removePage(footer);
		footer.dismissPending = false;
	}
}
