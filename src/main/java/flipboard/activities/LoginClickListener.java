/*
 * Starts a login when the login button is clicked: reads the fields, hides the keyboard, shows a
 * cancellable progress dialog, and hands the credentials to the session together with a
 * LoginResultCallback that reacts to the outcome.
 */
package flipboard.activities;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import flipboard.app.AppStrings;
import flipboard.core.Analytics;

import java.util.concurrent.atomic.AtomicReference;

final class LoginClickListener implements View.OnClickListener {
    flipboard.gui.DelayedDialog progressDialog;
    final LoginActivity activity;

    LoginClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        // Does nothing when the session reports the touch moved.
        if (!this.activity.session.isTouchMoved()) {
            view.performHapticFeedback(1);
            // Only the username is trimmed; the password is sent as typed.
            String trim = this.activity.usernameField.getText().toString().trim();
            String obj = this.activity.passwordField.getText().toString();
            ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 2);
            // Empty until the last line stores the login task, so a cancel before then finds null
            // and only dismisses the dialog.
            AtomicReference atomicReference = new AtomicReference();
            this.progressDialog = new LoginProgressDialog(this, this.activity, AppStrings.loggingIn, atomicReference);
            this.progressDialog.show();
            // Kept on the activity so SwitcharooRunnable and SwitcharooConfirmListener reuse this
            // callback when they repeat the login.
            this.activity.loginSession = new LoginResultCallback(this, atomicReference, trim, obj);
            Analytics.recordEventWithData("FlipLogin Submit", "service", "flipboard");
            atomicReference.set(this.activity.session.login(trim, obj, false, this.activity.loginSession));
        }
    }
}
