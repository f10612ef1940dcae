/*
 * Opens DetailActivity after an availability check for an article URL. When the response reports
 * success and carries a non-null sourceMagazineURL, that magazine URL is passed as
 * flipmag_load_article. Otherwise, including an unsuccessful response, the original article URL is
 * passed as detail_open_url. onError starts no activity.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.api.ResultCallback;
import flipboard.json.AvailabilityResponse;
import flipboard.util.Logger;

final class MagazineLoadCallback implements ResultCallback {
	final String articleUrl;
    final TOCActivity activity;

	MagazineLoadCallback(TOCActivity tocActivity, String url) {
		activity = tocActivity;
		articleUrl = url;
	}

	@Override
	public final void onSuccess(AvailabilityResponse response) {
		Logger log = FlipboardActivity.activitiesLog;
		Object[] args = new Object[]{response, articleUrl};
		Intent intent;
		// All three conditions must hold. A key that is present but has a null value also falls
		// back to the article URL.
		if(response.getBoolean("success") && response.containsKey("sourceMagazineURL") && response.getString("sourceMagazineURL") != null) {
			intent = new Intent(this.activity, DetailActivity.class);
			intent = intent.putExtra("flipmag_load_article", response.getString("sourceMagazineURL"));
			this.activity.startActivity(intent);
		} else {
			intent = (new Intent(activity, DetailActivity.class)).putExtra("detail_open_url", articleUrl);
			activity.startActivity(intent);
		}
	}

	@Override
	public final void onError(String errorMessage) {
		Logger log = FlipboardActivity.activitiesLog;
		Object[] args = new Object[]{errorMessage, articleUrl};
	}
}
