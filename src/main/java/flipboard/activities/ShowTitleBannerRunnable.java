/*
 * Shows the article's past-tense like title in the action-bar message and, when a content view
 * exists, places it top center, one sixth of the way down.
 */
package flipboard.activities;

import android.view.View;

import flipboard.gui.FlipboardToast;
import flipboard.model.Article;

final class ShowTitleBannerRunnable implements Runnable {

	ShowTitleBannerRunnable(FeedActivity activity, Article article) {
		this.activity = activity;
		this.item = article;
	}

	@Override
	public final void run() {
		String s = item.pastTenseLikeAlertTitle.toString();
		FlipboardToast container = activity.getActionBarHelper();
		container.showWithIcon(0, s);
		View activityContent = activity.getContentView();
		if (activityContent != null) {
			int activityHeight = activityContent.getHeight();
			// 49 is Gravity.TOP | CENTER_HORIZONTAL (48 | 1); a 1200px view gives a 200px offset.
			container.setGravity(49, 0, activityHeight / 6);
		}
	}

	final FeedActivity activity;
	final Article item;
}
