/*
 * Sends an item to the user's read-later service, or, when none is set, shows an alert offering to
 * log in first.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;

import flipboard.app.AppStrings;
import flipboard.model.FeedItem;

final class ReadLaterLoginListener implements DialogInterface.OnClickListener {

	ReadLaterLoginListener(FeedActivity activity, FeedItem feedItem) {
		this.activity = activity;
		item = feedItem;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Cleared on every click; LoginRedirectListener sets it again only if the user chooses to
		// log in.
		activity.pendingItem = null;
		// Without a read-later service, the alert's login button leads to LoginRedirectListener
		// and Cancel only closes it.
		if (activity.session.getUser().getReadLaterService() != null) {
			activity.openSelectedService(item);
		} else {
			(new AlertDialog.Builder(activity)).
					setTitle(AppStrings.ReadLaterAlertTitle).setMessage(activity.getString(AppStrings.ReadLaterAlertBody)).
					setNegativeButton(AppStrings.MenuCancelButton, null).
					setPositiveButton(AppStrings.ReadLaterAlertLoginButton, new LoginRedirectListener(this)).
					create().show();
		}
	}

	final FeedActivity activity;
	final FeedItem item;
}
