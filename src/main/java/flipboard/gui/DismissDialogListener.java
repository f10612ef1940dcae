/*
 * Dialog button handler that just dismisses the dialog, for any button index it is given.
 */
package flipboard.gui;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    DismissDialogListener(ContentDrawerView owner) {
        drawerView = owner;
    }
    
    final ContentDrawerView drawerView;

    @Override
    public final void onClick(DialogInterface dlg, int sel) {
        dlg.dismiss();
    }
}
