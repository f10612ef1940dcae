/*
 * Handles search results for a user lookup and posts each outcome to the main thread. A twitter
 * users result becomes the activity's section and is loaded, no such result shows not found, and
 * an error shows a network problem.
 */
package flipboard.activities;

import android.os.Bundle;

import flipboard.gui.DelayedDialog;
import flipboard.model.StatusItem;
import flipboard.api.SearchListener;
import flipboard.api.Section;
import flipboard.api.User;

final class UserLookupCallback implements SearchListener {
	final SectionActivity activity;
	final User user;
	final Bundle savedState;
	final DelayedDialog dialog;
	boolean userFound;

	UserLookupCallback(SectionActivity activity, User user, Bundle savedState, DelayedDialog dialog) {
		this.activity = activity;
		this.user = user;
		this.savedState = savedState;
		this.dialog = dialog;
		this.userFound = false;
	}

	@Override
	public final void onResult(StatusItem item) {
		// Each matching result replaces the section and posts another load.
		if(item.service != null && item.service.equals("twitter:users")) {
			this.userFound = true;
			this.activity.section = new Section(item.remoteId, item.title, item.service, item.imageUrl);
			this.user.setSelectedSection(this.activity.section);
			this.activity.session.runOnMainThread(new UserFoundRunnable(this));
		}

	}

	@Override
	public final void onEnd() {
		// userFound is set only in onResult, so this check relies on results arriving before
		// onEnd.
		if(!this.userFound) {
			this.activity.session.runOnMainThread(new UserNotFoundRunnable(this));
		}

	}

	@Override
	public final void onError(Throwable error) {
		this.activity.session.runOnMainThread(new NetworkErrorRunnable(this));
	}
}
