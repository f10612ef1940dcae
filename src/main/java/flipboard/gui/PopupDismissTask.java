/*
 * Runnable posted by ActionPopup.dismiss that removes the popup without animation after the shrink
 * animation's time.
 */
package flipboard.gui;

final class PopupDismissTask implements Runnable {
    final ActionPopup popup;

    PopupDismissTask(ActionPopup actionPopup) {
        popup = actionPopup;
    }

    @Override
    public final void run() {
        popup.dismissImmediately();
    }
}
