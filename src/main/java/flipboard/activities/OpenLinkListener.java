/*
 * Opens a feed item's link through an android.intent.action.VIEW intent.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import flipboard.json.JsonValue;
import flipboard.model.FeedItem;

final class OpenLinkListener implements DialogInterface.OnClickListener {

	OpenLinkListener(FeedActivity activity, FeedItem feedItem) {
		this.activity = activity;
		this.item = feedItem;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Nothing opens without a sourceUrl; with one, the first entry of urls wins when the list
		// is non-empty, otherwise sourceUrl itself is used, so urls [a, b] opens a.
		if (item.sourceUrl != null) {
			Uri uri;
			if (item.urls == null || item.urls.isEmpty())
				uri = Uri.parse(item.sourceUrl.toString());
			else
				uri = Uri.parse(((JsonValue)item.urls.get(0)).toString());
			activity.startActivity(new Intent("android.intent.action.VIEW", uri));
		}
	}

	final FeedActivity activity;
	final FeedItem item;
}
