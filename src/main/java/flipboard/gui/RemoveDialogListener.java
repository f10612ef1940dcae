/*
 * Button handler for the remove-section dialog: removes the section from the current user by its
 * id, then closes the dialog.
 */
package flipboard.gui;

import android.content.DialogInterface;

import flipboard.api.FlipboardManager;

final class RemoveDialogListener implements DialogInterface.OnClickListener {
    final TileMenuClickListener parent;

    RemoveDialogListener(TileMenuClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // parent.card is the section captured when the badge listener was created.
        FlipboardManager.app.getUser().removeSectionById(parent.card.sectionId);
        dialog.dismiss();
    }
}
