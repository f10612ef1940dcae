/*
 * Asks the user to confirm removing a feed item from the current section; the positive button goes
 * on to RemoveConfirmedListener, which reads this object's fields.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;

import flipboard.app.AppStrings;
import flipboard.model.Article;
import flipboard.model.FeedItem;
import flipboard.api.User;
import flipboard.util.Strings;

final class RemoveConfirmDialogListener implements DialogInterface.OnClickListener {
	RemoveConfirmDialogListener(FeedActivity activity, FeedItem feedItem, Article article, User user) {
		this.activity = activity;
		this.item = feedItem;
		this.section = article;
		this.request = user;
	}

	/**
	 * The body formats RemoveConfirmBody with the item's title text, the article's display name
	 * and the current section's title, one argument more than the delete dialog.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		(new AlertDialog.Builder(activity)).setTitle(AppStrings.ConfirmRemovalTitle).setMessage(Strings.format(activity.getResources().getString(AppStrings.RemoveConfirmBody), item.getTitleText(), section.displayName, activity.section.title)).setNegativeButton(AppStrings.MenuCancelButton, null).setPositiveButton(AppStrings.ConfirmRemovalButton, new RemoveConfirmedListener(this)).create().show();
	}

	final FeedActivity activity;
	final FeedItem item;
	final Article section;
	/**
	 * Handed on to RemoveConfirmedListener, which calls mutePost on it.
	 */
	final User request;
}
