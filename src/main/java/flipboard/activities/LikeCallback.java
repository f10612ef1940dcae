/*
 * Reports the result of a like or unlike request; isLike picks the log wording by prefixing un for
 * unlike, so a failure logs failed to unlike item.
 */
package flipboard.activities;

import flipboard.app.AppStrings;
import flipboard.gui.FlipboardToast;
import flipboard.json.AvailabilityResponse;
import flipboard.model.Article;
import flipboard.api.ResultCallback;
import flipboard.util.Strings;

final class LikeCallback implements ResultCallback {

	LikeCallback(FeedActivity activity, boolean flag, Article article) {
		this.activity = activity;
		isLike = flag;
		item = article;
	}

	@Override
	public final void onSuccess(AvailabilityResponse response) {
		activity.log.info("successful %slike, obj: %s", (isLike ? "" : "un"), response);
	}

	@Override
	public final void onError(String error) {
		activity.log.warn("failed to %slike item: %s", (isLike ? "" : "un"), error);
		// Only a failed like shows a toast, built from LikeErrorMessage with the article title; a
		// failed unlike is only logged.
		if (isLike) {
			String s = Strings.format(activity.getResources().getString(AppStrings.LikeErrorMessage), item.title.toString());
			FlipboardToast.showErrorToast(activity, s);
		}
	}

	final FeedActivity activity;
	final boolean isLike;
	final Article item;
}
