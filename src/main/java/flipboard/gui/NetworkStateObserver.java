/*
 * Passes only its second argument, cast to Boolean, to a TOCToggleRunnable posted on the main
 * thread; the first and third arguments are ignored.
 */
package flipboard.gui;

import flipboard.api.FlipboardManager;
import flipboard.util.Observer;

final class NetworkStateObserver implements Observer {

	final TOCPage page;

	NetworkStateObserver(TOCPage page) {
		this.page = page;
	}

	@Override
	public final void update(Object tocItems, Object b, Object event) {
		// b must be a Boolean. The visibility change is posted to the UI thread.
		Boolean isToc = (Boolean) b;
		FlipboardManager.app.runOnMainThread(new TOCToggleRunnable(this, isToc));
	}
}
