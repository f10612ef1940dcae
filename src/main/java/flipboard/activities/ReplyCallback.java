/*
 * Handles the result of posting a reply. Success is only logged. Failure logs, takes back the stat
 * count added when the reply was sent, and posts ReplyFailedRunnable to the main thread so it can
 * remove the comment view shown for that reply.
 */
package flipboard.activities;

import android.view.View;

import flipboard.api.ResultCallback;
import flipboard.json.AvailabilityResponse;

final class ReplyCallback implements ResultCallback {
	final View view;
	final ReplyEditorListener owner;

	ReplyCallback(ReplyEditorListener listener, View commentView) {
		owner = listener;
		view = commentView;
	}

	@Override
	public final void onSuccess(AvailabilityResponse response) {
		owner.activity.log.info("Reply successful", new Object[0]);
	}

	@Override
	public final void onError(String message) {
		owner.activity.log.info("reply failed", new Object[0]);
		owner.activity.item.addStatCount(-1);
		owner.activity.session.runOnMainThread(new ReplyFailedRunnable(this));
	}
}
