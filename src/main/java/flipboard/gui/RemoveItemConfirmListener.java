/*
 * Confirm handler that disconnects the service named by the stored item id, then dismisses the
 * dialog, whichever button index arrives.
 */
package flipboard.gui;

import android.content.DialogInterface;

import flipboard.api.FlipboardManager;

final class RemoveItemConfirmListener implements DialogInterface.OnClickListener {
    RemoveItemConfirmListener(ContentDrawerView owner, String s) {
        drawerView = owner;
        itemId = s;
    }
    
    final ContentDrawerView drawerView;
    
    final String itemId;

    @Override
    public final void onClick(DialogInterface dlg, int sel) {
        FlipboardManager.app.disconnectService(itemId);
        dlg.dismiss();
    }
}
