/*
 * Undoes a failed reply on the main thread if the activity is still attached. It finds the section
 * tagged 0 among the social card sections, hides its pending indicator, removes the comment view
 * added for the reply, and shows an alert with an OK button.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.AppStrings;
import flipboard.app.ViewIds;

final class ReplyFailedRunnable implements Runnable {
	final ReplyCallback callback;

	ReplyFailedRunnable(ReplyCallback replyCallback) {
		callback = replyCallback;
	}

	@Override
	public final void run() {
		if(callback.owner.activity.attached) {
			ViewGroup container = (ViewGroup)callback.owner.activity.findViewById(ViewIds.social_card_sections);
			// The tag is the boxed Integer 0, and findViewWithTag matches tags with equals, so any
			// view tagged with an Integer of value 0 qualifies.
			View section = container.findViewWithTag(Integer.valueOf(0));
			ViewGroup commentList = (ViewGroup)section.findViewById(ViewIds.social_card_section_items);
			section.findViewById(ViewIds.pendingIndicator).setVisibility(View.GONE);
			commentList.removeView(callback.view);
			AlertDialog.Builder builder = new AlertDialog.Builder(callback.owner.activity);
			AlertDialog.Builder titled = builder.setTitle(AppStrings.replyFailedTitle);
			CharSequence message = callback.owner.activity.getString(AppStrings.replyFailedMessage);
			titled.setMessage(message).setPositiveButton(AppStrings.ok, null).create().show();
		}

	}
}
