/*
 * Main-thread task that loads the found section with the saved state, then closes the lookup
 * dialog.
 */
package flipboard.activities;

final class UserFoundRunnable implements Runnable {
	final UserLookupCallback listener;

	UserFoundRunnable(UserLookupCallback listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		this.listener.activity.loadSection(this.listener.savedState);
		this.listener.dialog.dismiss();
	}
}
