/*
 * Main-thread task posted on a lookup error that shows a network error in the action bar and
 * finishes the section activity.
 */
package flipboard.activities;

final class NetworkErrorRunnable implements Runnable {
	final UserLookupCallback listener;

	NetworkErrorRunnable(UserLookupCallback listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		this.listener.activity.getActionBarHelper().showError("Problem with network");
		this.listener.activity.finish();
	}
}
