/*
 * Runnable behind showErrorToast: when run, it calls showError with the message on the activity's
 * action bar helper.
 */
package flipboard.gui;

import flipboard.activities.FlipboardActivity;

final class ShowToastInfoTask implements Runnable {
    final FlipboardActivity activity;
    final String message;

    ShowToastInfoTask(FlipboardActivity flipboardActivity, String string) {
        activity = flipboardActivity;
        message = string;
    }

    @Override
    public final void run() {
        activity.getActionBarHelper().showError(message);
    }
}
