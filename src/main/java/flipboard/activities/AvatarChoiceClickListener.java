/*
 * Handles a pick in the avatar source dialog. The first two rows start the camera or a gallery
 * picker for a result. Later rows pick the picture of one of the user's linked service accounts
 * and show it in the avatar view at once.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.content.Intent;

import flipboard.api.Account;
import flipboard.app.ViewIds;
import flipboard.gui.DownloadImageView;
import flipboard.model.Article;
import flipboard.util.Logger;

import java.util.List;

final class AvatarChoiceClickListener implements DialogInterface.OnClickListener {
	final ChooseAvatarActivity activity;
	final List user_selections;
	final int offset;

	AvatarChoiceClickListener(ChooseAvatarActivity paramChooseAvatarActivity, List paramList, int paramInt) {
		this.activity = paramChooseAvatarActivity;
		this.user_selections = paramList;
		this.offset = paramInt;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		if (paramInt == 0) {
			Intent localIntent2 = new Intent("android.media.action.IMAGE_CAPTURE");
			// Request codes 1 and 2 let the activity's onActivityResult tell a camera shot from a
			// picked image.
			this.activity.startActivityForResult(localIntent2, 1);
		} else if (paramInt == 1) {
			Intent localIntent1 = new Intent();
			localIntent1.setFlags(524288);
			localIntent1.setType("image/*");
			localIntent1.setAction("android.intent.action.GET_CONTENT");
			this.activity.startActivityForResult(localIntent1, 2);
		} else {
			// Rows from offset onward map onto user_selections: with offset 2, row 3 gives entry
			// 1. That entry's id string is the key passed to findAccount.
			Account localAccount = this.activity.session.getUser().findAccount(this.activity.avatarUrl = ((Article) this.user_selections.get(paramInt - this.offset)).id.toString());
			// avatarUrl is then replaced by the found account's picture; the rows hold only services
			// whose account had one when the chooser opened.
			this.activity.avatarUrl = localAccount.image;
			((DownloadImageView) this.activity.findViewById(ViewIds.avatar)).setUrl(this.activity.avatarUrl);
		}
		Logger localLogger = this.activity.log;
		Object[] arrayOfObject = new Object[1];
		arrayOfObject[0] = Integer.valueOf(paramInt);
	}
}
