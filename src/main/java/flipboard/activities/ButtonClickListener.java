/*
 * Click handler for a button on the social card. When the session reports that the touch did not
 * move and the click is on the exact button it was built with, it gives haptic feedback and passes
 * the item's author and the popup to the feed activity's onSectionItemSelected.
 */
package flipboard.activities;

import android.view.View;
import android.widget.Button;

import flipboard.gui.ActionPopup;

final class ButtonClickListener implements View.OnClickListener {
	final Button button;
	final ActionPopup popup;
	final SocialItemBase socialItem;

	final SocialCardActivity activity;
	final FeedActivity feedActivity;

	ButtonClickListener(SocialCardActivity socialCardActivity, Button sourceButton, FeedActivity feed, SocialItemBase item, ActionPopup actionPopup) {
		activity = socialCardActivity;
		button = sourceButton;
		feedActivity = feed;
		socialItem = item;
		popup = actionPopup;
	}

	@Override
	public final void onClick(View view) {
		if(!activity.session.isTouchMoved()) {
			if(view == button) {
				view.performHapticFeedback(1);
				feedActivity.onSectionItemSelected(socialItem.author, popup);
			}
		}
	}
}
