/*
 * Click handler for a view tied to an action popup. When the touch did not move and the click is
 * on the view it was built for, it dismisses the popup at once and launches a new Section built
 * from the item's author through the feed activity.
 */
package flipboard.activities;

import android.view.View;

import flipboard.api.Section;
import flipboard.gui.ActionPopup;

final class FeedActionClickListener implements View.OnClickListener {
	final View view;
	final ActionPopup popup;

	final SocialCardActivity activity;
	final FeedActivity feedActivity;
	final SocialItemBase socialItem;

	FeedActionClickListener(SocialCardActivity socialCardActivity, View sourceView, ActionPopup actionPopup, FeedActivity feed, SocialItemBase item) {
		activity = socialCardActivity;
		view = sourceView;
		popup = actionPopup;
		feedActivity = feed;
		socialItem = item;
	}

	@Override
	public final void onClick(View clicked) {
		if(!activity.session.isTouchMoved()) {
			if(clicked == view) {
				popup.dismissImmediately();
				Section section = new Section(socialItem.author);
				feedActivity.launchSection(section);
			}
		}

	}
}
