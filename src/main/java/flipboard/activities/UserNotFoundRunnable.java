/*
 * Main-thread task that shows a user-not-found error in the action bar and finishes the section
 * activity.
 */
package flipboard.activities;

final class UserNotFoundRunnable implements Runnable {
	final UserLookupCallback listener;

	UserNotFoundRunnable(UserLookupCallback listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		this.listener.activity.getActionBarHelper().showError("Couldn\'t find user");
		this.listener.activity.finish();
	}
}
