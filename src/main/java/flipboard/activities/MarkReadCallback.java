/*
 * Completes a mark-as-read batch. On success the acknowledged items leave pendingReadItems,
 * markingAsRead is cleared, and if items are still pending markAsRead(null) starts another batch.
 * On error the flag is cleared but the items stay pending.
 */
package flipboard.activities;

import java.util.Collection;

import flipboard.json.AvailabilityResponse;
import flipboard.model.FeedItem;
import flipboard.api.ResultCallback;

final class MarkReadCallback implements ResultCallback {
	MarkReadCallback(FeedActivity activity, Collection collection) {
		this.activity = activity;
		items = collection;
	}

	@Override
	public final void onSuccess(AvailabilityResponse response) {
		java.util.Iterator itemIterator = items.iterator();
		do {
			if (!itemIterator.hasNext())
				break;
			FeedItem feedItem = (FeedItem)itemIterator.next();
			// Items the server acknowledged leave pendingReadItems, which is keyed by item id.
			activity.pendingReadItems.remove(feedItem.id);
		} while (true);
		// The flag is reset on both paths, so a failed batch does not leave it set.
		activity.markingAsRead.set(false);
		if (activity.pendingReadItems.size() > 0)
			activity.markAsRead(null);
	}

	@Override
	public final void onError(String error) {
		activity.log.warn("failed to mark %d items as read", Integer.valueOf(items.size()));
		activity.markingAsRead.set(false);
	}

	final FeedActivity activity;
	final Collection items;
}
