/*
 * Runnable that dismisses the dialog stored on the avatar activity, reached through the upload
 * callback's activity.
 */
package flipboard.activities;

final class DismissAvatarDialogRunnable implements Runnable {
	final AvatarUploadCallback owner;

	DismissAvatarDialogRunnable(AvatarUploadCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		((ChooseAvatarActivity)this.owner.activity).dialog.dismiss();
	}
}
