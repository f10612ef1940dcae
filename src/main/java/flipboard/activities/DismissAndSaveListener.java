/*
 * On click, closes the action popup at once and then opens a new Section built from the stored
 * album info in the feed activity.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.gui.ActionPopup;
import flipboard.model.AlbumInfo;
import flipboard.api.Section;

final class DismissAndSaveListener implements DialogInterface.OnClickListener {
	DismissAndSaveListener(FeedActivity activity, ActionPopup popup, AlbumInfo albumInfo) {
		this.activity = activity;
		this.dialog = popup;
		this.item = albumInfo;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int which) {
		// The popup is closed before the section launch, so it is already gone when the new
		// section opens.
		dialog.dismissImmediately();
		activity.launchSection(new Section(item));
	}

	final FeedActivity activity;
	final ActionPopup dialog;
	final AlbumInfo item;
}
