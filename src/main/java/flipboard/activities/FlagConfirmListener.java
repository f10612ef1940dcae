/*
 * After the user confirms, calls saveItem on the item and then posts it to the service with the
 * reason inappropriate, reporting the result to FlagCallback.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.api.User;

final class FlagConfirmListener implements DialogInterface.OnClickListener {
	FlagConfirmListener(FlagItemListener itemListener) {
		listener = itemListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		User user = listener.activity.session.getUser();
		// saveItem runs before the post and regardless of its outcome.
		listener.activity.saveItem(listener.item);
		listener.activity.session.getApi().postToService(user, listener.activity.section, listener.item, "inappropriate", new FlagCallback(this));
	}

	final FlagItemListener listener;
}
