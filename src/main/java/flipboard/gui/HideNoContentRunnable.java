/*
 * Hides the footer's no-content message. If the footer was not loading, it first marks it loading
 * and posts a detach of the footer to the main thread.
 */
package flipboard.gui;

final class HideNoContentRunnable implements Runnable {

	final LoadingFooterView footer;

	HideNoContentRunnable(LoadingFooterView footer) {
		this.footer = footer;
	}

    @Override
	public final void run() {
		if (footer.loading.compareAndSet(false, true)) {
			footer.sectionView.manager.runOnMainThread(new DetachFooterRunnable(footer));
		}
		footer.noContentView.showMessage(false);
	}
}
