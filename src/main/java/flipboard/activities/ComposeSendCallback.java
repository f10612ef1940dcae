/*
 * Receives the result of sending a post. Both outcomes are logged, and a success or failure
 * message is queued on the main thread. Only a success also closes the compose activity.
 */
package flipboard.activities;

import flipboard.json.AvailabilityResponse;
import flipboard.api.ResultCallback;

final class ComposeSendCallback implements ResultCallback {
	final ComposeActivity activity;

	ComposeSendCallback(ComposeActivity activity) {
		this.activity = activity;
	}

	@Override
	// implementation of the ResultCallback interface
	public final void onSuccess(AvailabilityResponse response) {
		ComposeActivity.log.info("Message posted", new Object[0]);
		// The message is queued through runOnMainThread rather than shown directly.
		this.activity.session.runOnMainThread(new ComposeSuccessRunnable(this));
		ComposeActivity.log.info("send result: %s", response);
		this.activity.finish();
	}

	@Override
	public final void onError(String message) {
		ComposeActivity.log.warn("Sending message failed: %s", message);
		// The activity stays open on failure, so the text is kept and can be sent again.
		this.activity.session.runOnMainThread(new ComposeFailureRunnable(this));
	}
}
