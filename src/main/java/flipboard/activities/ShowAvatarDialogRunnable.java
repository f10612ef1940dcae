/*
 * Creates a new avatar progress dialog, stores it on the activity and shows it;
 * DismissAvatarDialogRunnable later closes that same stored dialog.
 */
package flipboard.activities;

import flipboard.app.AppStrings;

final class ShowAvatarDialogRunnable implements Runnable {
	final ChooseAvatarActivity activity;

	ShowAvatarDialogRunnable(ChooseAvatarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ChooseAvatarActivity avatarActivity = this.activity;
		avatarActivity.dialog = new EmptyDialog(this, avatarActivity, AppStrings.avatarDialogMessage);
		((ChooseAvatarActivity)this.activity).dialog.show();
	}
}
