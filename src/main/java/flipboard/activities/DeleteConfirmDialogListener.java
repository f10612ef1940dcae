/*
 * Asks the user to confirm deleting a feed item; only the positive button goes on to
 * DeleteConfirmedListener, which reads this object's item and request fields to remove it.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;

import flipboard.app.AppStrings;
import flipboard.model.Article;
import flipboard.model.FeedItem;
import flipboard.api.User;
import flipboard.util.Strings;

final class DeleteConfirmDialogListener implements DialogInterface.OnClickListener {
	DeleteConfirmDialogListener(FeedActivity activity, FeedItem feedItem, Article article, User user) {
		this.activity = activity;
		this.item = feedItem;
		this.section = article;
		this.request = user;
	}

	/**
	 * The body formats DeleteConfirmBody with the item's title text and the article's display
	 * name; Cancel has no listener, so it only closes the dialog.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		(new AlertDialog.Builder(activity)).setTitle(AppStrings.ConfirmRemovalTitle).setMessage(Strings.format(activity.getResources().getString(AppStrings.DeleteConfirmBody), item.getTitleText(), section.displayName)).setNegativeButton(AppStrings.MenuCancelButton, null).setPositiveButton(AppStrings.ConfirmRemovalButton, new DeleteConfirmedListener(this)).create().show();
	}

	final FeedActivity activity;
	final FeedItem item;
	final Article section;
	/**
	 * Handed on to DeleteConfirmedListener, which calls mutePost on it.
	 */
	final User request;
}
