/*
 * Cancel listener that hands any cancel of the dialog to the dialog's own abstract onCancelled.
 */
package flipboard.gui;

import android.content.DialogInterface;

final class DelayedDialogCancelListener implements DialogInterface.OnCancelListener {
    final DelayedDialog dialog;

    DelayedDialogCancelListener(DelayedDialog delayedDialog) {
        dialog = delayedDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        dialog.onCancelled();
    }
}
