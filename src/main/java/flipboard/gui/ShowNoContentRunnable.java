/*
 * If the footer was not loading, marks it loading and posts its detach to the main thread. It then
 * shows the no-content message only when the section has no loading dialog; with a dialog, the
 * message is hidden.
 */
package flipboard.gui;

final class ShowNoContentRunnable implements Runnable {
	final LoadingFooterView footer;
	ShowNoContentRunnable(LoadingFooterView footer) {
		this.footer = footer;
	}

	@Override
	public final void run() {
		if (footer.loading.compareAndSet(false, true)) {
			footer.sectionView.manager.runOnMainThread(new DetachFooterRunnable(footer));
		}
		if (footer.sectionView.loadingDialog != null) {
			footer.noContentView.showMessage(false);
		} else {
			footer.noContentView.showMessage(true);
		}
	}
}
