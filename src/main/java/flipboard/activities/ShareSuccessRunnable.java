/*
 * After a successful share, shows the past-tense share title, marks the item fully read and passes
 * it to afterLike.
 */
package flipboard.activities;

final class ShareSuccessRunnable implements Runnable {
	ShareSuccessRunnable(ShareCallback callback) {
		listener = callback;
	}

	@Override
	public final void run() {
		// ShareCallback posts this only when pastTenseShareAlertTitle is non-null.
		listener.activity.getActionBarHelper().showInfo(listener.section.pastTenseShareAlertTitle.toString());
		listener.item.markFullyRead();
		listener.activity.afterLike(listener.item);
	}

	final ShareCallback listener;
}
