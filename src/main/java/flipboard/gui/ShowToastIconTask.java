/*
 * Runnable behind showPlainToast: when run, it calls showWithIcon with icon id 0 and the message
 * on the activity's action bar helper.
 */
package flipboard.gui;

import flipboard.activities.FlipboardActivity;

final class ShowToastIconTask implements Runnable {
    final FlipboardActivity activity;
    final String message;

    ShowToastIconTask(FlipboardActivity flipboardActivity, String string) {
        activity = flipboardActivity;
        message = string;
    }

    @Override
    public final void run() {
        activity.getActionBarHelper().showWithIcon(0, message);
    }
}
