/*
 * Task that shows the chosen avatar URL in the avatar image view, then dismisses the
 * ChooseAvatarActivity dialog, so the new image is set before the dialog closes.
 */
package flipboard.activities;

import flipboard.app.ViewIds;
import flipboard.gui.DownloadImageView;

final class AvatarUpdateRunnable implements Runnable {
    final AvatarUploadCallback chooser;

    AvatarUpdateRunnable(AvatarUploadCallback avatarChooser) {
        this.chooser = avatarChooser;
    }

    @Override
    public final void run() {
        ((DownloadImageView) this.chooser.activity.findViewById(ViewIds.avatar)).setUrl(this.chooser.activity.avatarUrl);
        ((ChooseAvatarActivity) this.chooser.activity).dialog.dismiss();
    }
}
