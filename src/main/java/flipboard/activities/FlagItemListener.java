/*
 * First step of flagging: shows a dialog with the flag title and body whose positive button hands
 * this listener to FlagConfirmListener, which reads its activity and item.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;

import flipboard.app.AppStrings;
import flipboard.model.FeedItem;

final class FlagItemListener implements DialogInterface.OnClickListener {
	FlagItemListener(FeedActivity activity, FeedItem feedItem) {
		this.activity = activity;
		this.item = feedItem;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(activity.getString(AppStrings.FlagDialogTitle)).setMessage(activity.getString(AppStrings.FlagDialogBody));
		// No negative button is set; nothing is flagged unless the positive button is pressed.
		builder.setPositiveButton(AppStrings.ConfirmFlagButton, new FlagConfirmListener(this));
		builder.create().show();
	}

	final FeedActivity activity;
	final FeedItem item;
}
