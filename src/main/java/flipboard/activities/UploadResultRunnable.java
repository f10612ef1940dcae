/*
 * Main-thread step after an image upload. It stores the returned URL as the link, refreshes the
 * preview and closes the upload dialog. For the "twitter" service it also appends the URL to the
 * message.
 */
package flipboard.activities;

import flipboard.json.AvailabilityResponse;

final class UploadResultRunnable implements Runnable {
	final UploadImageCallback owner;
	final AvailabilityResponse response;

	UploadResultRunnable(UploadImageCallback owner, AvailabilityResponse response) {
		this.owner = owner;
		this.response = response;
	}

	@Override
	public final void run() {
		String result = this.response.getString("result");
		this.owner.activity.linkUrl = result;
		this.owner.activity.updateLinkPreview();
		this.owner.activity.uploadProgressDialog.dismiss();
		// The constant comes first, so a null service is simply not equal.
		if ("twitter".equals(this.owner.activity.service)) {
			// The leading space keeps the URL apart from the text already there.
			this.owner.activity.messageView.append(" " + result);
		}

	}
}
