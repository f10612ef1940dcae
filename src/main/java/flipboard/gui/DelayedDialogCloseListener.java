/*
 * Click listener for the dialog's close button; it cancels the dialog, which leads to the cancel
 * listener.
 */
package flipboard.gui;

import android.view.View;

final class DelayedDialogCloseListener implements View.OnClickListener {
    final DelayedDialog dialog;

    DelayedDialogCloseListener(DelayedDialog delayedDialog) {
        dialog = delayedDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.cancel();
    }
}
