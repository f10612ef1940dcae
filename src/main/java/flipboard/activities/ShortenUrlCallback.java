/*
 * One callback collects the replies for a batch of URL shortening requests. Each reply is counted.
 * A success queues a text replacement, and if it shortens the link URL it also queues a preview
 * refresh. When successes plus failures reach requestCount, the progress dialog closes, and if
 * anything failed, one error toast is shown. onDone marks the batch cancelled, so later replies
 * are dropped.
 */
package flipboard.activities;

import flipboard.app.AppStrings;
import flipboard.gui.FlipboardToast;
import flipboard.json.AvailabilityResponse;
import flipboard.api.VoidCallback;

final class ShortenUrlCallback implements VoidCallback {
	final ComposeActivity activity;
	/**
	 * Number of replies expected before the batch counts as finished.
	 */
	final int requestCount;
	private boolean cancelled;
	private int succeededCount;
	private int failedCount;

	ShortenUrlCallback(ComposeActivity activity, int requestCount) {
		this.activity = activity;
		this.requestCount = requestCount;
		this.cancelled = false;
		this.succeededCount = 0;
		this.failedCount = 0;
	}

	@Override
	public final void onDone() {
		this.cancelled = true;
	}

	@Override
	// implementation of VoidCallback interface
	public final synchronized void onSuccess(final AvailabilityResponse response) {
		if (!this.cancelled) {
			++this.succeededCount;
			// The response must hold meta.url with the long URL and result with the short one.
			String originalUrl = response.getObject("meta").getString("url");
			String shortenedUrl = response.getString("result");
			ComposeActivity.log.info("Long url (%s) turned into short url (%s)", originalUrl, shortenedUrl);
			this.activity.session.runOnMainThread(new ReplaceUrlRunnable(this, originalUrl, shortenedUrl));
			// linkUrl is switched before the refresh is queued, so the refresh reads the short
			// form.
			if (originalUrl.equals(this.activity.linkUrl)) {
				this.activity.linkUrl = shortenedUrl;
				this.activity.session.runOnMainThread(new RefreshUrlsRunnable(this));
			}

			this.onAllRequestsDone();
		}

	}

	@Override
	public final synchronized void onError(String message) {
		if (!this.cancelled) {
			++this.failedCount;
			this.onAllRequestsDone();
		}

	}

	private void onAllRequestsDone() {
		// For example, with requestCount 3, two successes and one failure reach 3 on the last
		// reply, so the dialog closes and the error toast shows. Cancelled replies are not
		// counted, so this check is not reached after onDone.
		if (this.succeededCount + this.failedCount == this.requestCount) {
			this.activity.shortenProgressDialog.dismiss();
			if (this.failedCount > 0) {
				FlipboardToast.showErrorToast(this.activity, this.activity.getString(AppStrings.shorten_urls_failed));
			}

		}
	}
}
