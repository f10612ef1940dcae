/*
 * Carries one event and its arguments to the main thread and hands them to the controller's
 * handleEvent.
 */
package flipboard.gui;

final class SearchEventRunnable implements Runnable {
	final SearchBoxController owner;
	final SearchEvent event;
	final Object[] args;
	
	SearchEventRunnable(final SearchBoxController owner, final SearchEvent event, final Object[] args) {
		this.owner = owner;
		this.event = event;
		this.args = args;
	}
	
	@Override
	public final void run() {
		owner.handleEvent(event, args);
	}
	
}
