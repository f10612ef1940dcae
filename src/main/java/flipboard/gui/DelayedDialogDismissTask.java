/*
 * Runnable posted by a delayed dismiss; it calls dismissNow once the minimum show time is up.
 */
package flipboard.gui;

final class DelayedDialogDismissTask implements Runnable {
    final DelayedDialog dialog;

    DelayedDialogDismissTask(DelayedDialog delayedDialog) {
        dialog = delayedDialog;
    }

    @Override
    public final void run() {
        dialog.dismissNow();
    }
}
