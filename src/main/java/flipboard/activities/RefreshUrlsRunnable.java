/*
 * Main-thread step queued by ShortenUrlCallback that redraws the link preview after the link URL
 * is shortened.
 */
package flipboard.activities;

final class RefreshUrlsRunnable implements Runnable {
	final ShortenUrlCallback owner;

	RefreshUrlsRunnable(ShortenUrlCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.activity.updateLinkPreview();
	}
}
