/*
 * Shows the login-failure alert on the main thread with the server's message and an OK button that
 * only closes it.
 */
package flipboard.activities;

import android.app.AlertDialog;

import flipboard.app.AppStrings;
import flipboard.json.JsonValue;
import flipboard.api.FlipboardManager;

final class LoginFailureRunnable implements Runnable {
    final LoginResultCallback callback;
    final FlipboardManager manager;
    final String message;

    LoginFailureRunnable(LoginResultCallback loginResultCallback, FlipboardManager flipboardManager, String str) {
        this.callback = loginResultCallback;
        this.manager = flipboardManager;
        this.message = str;
    }

    @Override
    public final void run() {
        AlertDialog.Builder positiveButton = new AlertDialog.Builder(this.callback.clickListener.activity).setTitle(this.callback.clickListener.activity.getString(AppStrings.loginFailedTitle)).setPositiveButton(AppStrings.okLabel, null);
        JsonValue jsonValue = this.manager.getStyle().helpUrl;
        // A Help button is added only when the style supplies a help URL; OpenUrlListener opens
        // that URL with a view intent.
        if (jsonValue != null) {
            positiveButton.setNeutralButton(AppStrings.help, new OpenUrlListener(this, jsonValue));
        }
        // The message may be whatever the failed login supplied as the observer's third argument.
        positiveButton.setMessage(this.message);
        positiveButton.create().show();
    }
}
