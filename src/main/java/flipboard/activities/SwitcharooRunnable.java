/*
 * Handles a SWITCHAROO login result on the main thread. When the current user has exactly one
 * section, it repeats the login at once with the third argument true; otherwise it first shows a
 * switch-account alert, whose Continue button does the same through SwitcharooConfirmListener and
 * whose optional Help button opens the style's help URL.
 */
package flipboard.activities;

import android.app.AlertDialog;

import flipboard.app.AppStrings;
import flipboard.json.JsonValue;
import flipboard.api.FlipboardManager;

final class SwitcharooRunnable implements Runnable {
    final LoginResultCallback callback;
    final FlipboardManager manager;

    SwitcharooRunnable(LoginResultCallback loginResultCallback, FlipboardManager flipboardManager) {
        this.callback = loginResultCallback;
        this.manager = flipboardManager;
    }

    @Override
    public final void run() {
        if (this.manager.getUser().sections.size() == 1) {
            // The new task replaces the old one in the shared reference, so cancelling the reshown
            // progress dialog stops this retry.
            this.callback.taskReference.set(this.manager.login(this.callback.email, this.callback.password, true, this.callback.clickListener.activity.loginSession));
            this.callback.clickListener.progressDialog.show();
            return;
        }
        AlertDialog.Builder title = new AlertDialog.Builder(this.callback.clickListener.activity).setTitle(this.callback.clickListener.activity.getString(AppStrings.switchAccountTitle));
        title.setMessage(this.callback.clickListener.activity.getString(AppStrings.switchAccountMessage));
        title.setPositiveButton(AppStrings.continueButton, new SwitcharooConfirmListener(this));
        JsonValue jsonValue = this.manager.getStyle().helpUrl;
        if (jsonValue != null) {
            title.setNeutralButton(AppStrings.help, new SwitcharooUrlListener(this, jsonValue));
        }
        title.create().show();
    }
}
