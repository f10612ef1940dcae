/*
 * Runs on the main thread to place and show a DelayedDialog. A centred dialog uses centerY as its
 * window y. Otherwise y is minus a quarter of the display height, for example -200 on an 800-pixel
 * display, which lifts the dialog. A BadTokenException is logged. shownAtMillis is stamped
 * afterwards, and dismiss uses it for the minimum show time.
 */
package flipboard.gui;

import android.view.WindowManager;

import flipboard.util.Logger;

final class DelayedDialogShowTask implements Runnable {
    final DelayedDialog dialog;

    DelayedDialogShowTask(DelayedDialog delayedDialog) {
        dialog = delayedDialog;
    }

    @Override
    public final void run() {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        if (dialog.centered) { 
            lp.y = dialog.centerY; 
        } else { 
            lp.y = -dialog.windowManager.getDefaultDisplay().getHeight() / 4;
        }
        dialog.getWindow().setAttributes(lp);

        try {
            dialog.showNow();
        } catch (WindowManager.BadTokenException badTokenException) {
            Logger.MAIN.error(badTokenException);
        }
        dialog.shownAtMillis = System.currentTimeMillis();
    }
}
