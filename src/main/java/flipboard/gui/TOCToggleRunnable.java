/*
 * Makes either the toc view or the watermark view on the listener's page visible, according to
 * isToc, and makes the other one invisible. A view that is not found is skipped.
 */
package flipboard.gui;

import android.view.View;

import flipboard.app.ViewIds;

final class TOCToggleRunnable implements Runnable {

	final NetworkStateObserver listener;
	final Boolean isToc;

	TOCToggleRunnable(NetworkStateObserver listener, Boolean isToc) {
		this.listener = listener;
		this.isToc = isToc;
	}

	@Override
	public final void run() {
		View tocView = listener.page.findViewById(ViewIds.toc);
		View watermarkView = listener.page.findViewById(ViewIds.watermark);
		if (tocView != null) {
			tocView.setVisibility(isToc ? View.VISIBLE : View.INVISIBLE);
		}
		if (watermarkView != null) {
			watermarkView.setVisibility(!isToc ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
