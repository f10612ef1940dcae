package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the login button only while both the email and the password are non-empty.
 */
final class LoginTextWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginTextWatcher(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Whitespace counts as input here, even though the click handler trims the email.
        this.activity.loginButton.setEnabled(this.activity.usernameField.length() > 0 && this.activity.passwordField.length() > 0);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
