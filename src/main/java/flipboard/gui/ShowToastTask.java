/*
 * Runnable behind showToast: when run, it calls showInfo with the message on the activity's action
 * bar helper.
 */
package flipboard.gui;

import flipboard.activities.FlipboardActivity;

final class ShowToastTask implements Runnable {
    final FlipboardActivity activity;
    final String message;

    ShowToastTask(FlipboardActivity flipboardActivity, String string) {
        activity = flipboardActivity;
        message = string;
    }

    @Override
    public final void run() {
        activity.getActionBarHelper().showInfo(message);
    }
}
