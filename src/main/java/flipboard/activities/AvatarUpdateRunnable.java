package flipboard.activities;

import flipboard.app.ViewIds;
import flipboard.gui.DownloadImageView;

/**
 * Sets the chosen avatar image and closes the progress dialog.
 */
final class AvatarUpdateRunnable implements Runnable {
    final AvatarChooser chooser;

    AvatarUpdateRunnable(AvatarChooser avatarChooser) {
        this.chooser = avatarChooser;
    }

    @Override
    public final void run() {
        ((DownloadImageView) this.chooser.activity.findViewById(ViewIds.avatarImage)).setImageUrl(this.chooser.activity.avatarUrl);
        ((ChooseAvatarActivity) this.chooser.activity).progressDialog.dismiss();
    }
}
