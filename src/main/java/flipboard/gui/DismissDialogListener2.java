/*
 * Button handler for the remove-section dialog that only closes it and leaves the section in
 * place.
 */
package flipboard.gui;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final TileMenuClickListener parent;

    DismissDialogListener2(TileMenuClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
