/*
 * Marks an item unread: clears isRead, marks the section dirty, and asks the API to remove a
 * one-item list from the section's remote list, with MarkUnreadCallback logging the result.
 */
package flipboard.activities;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import flipboard.model.FeedItem;
import flipboard.api.User;

final class MarkUnreadListener implements DialogInterface.OnClickListener {
	MarkUnreadListener(FeedActivity activity, FeedItem feedItem) {
		this.activity = activity;
		this.item = feedItem;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		User user = activity.session.getUser(); 
		List list = new ArrayList();
		// The local change is made before the request and is not undone if it fails.
		item.isRead = false;
		activity.section.setDirty(true);
		list.add(item);
		activity.session.getApi().removeFromList(user, activity.section.remoteId, list, new MarkUnreadCallback(this));
	}

	final FeedActivity activity;
	final FeedItem item;
}
