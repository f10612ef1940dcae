package flipboard.activities;

import android.content.DialogInterface;

import flipboard.model.FeedItem;

final class ShareToFlipboardListener implements DialogInterface.OnClickListener {

	ShareToFlipboardListener(FeedActivity activity, FeedItem feedItem) {
		this.activity = activity;
		this.item = feedItem;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int which) {
		// Always saves to the fixed target "flipboard", whichever dialog entry was clicked.
		activity.openService("flipboard", item);
	}

	final FeedActivity activity;
	final FeedItem item;
}
