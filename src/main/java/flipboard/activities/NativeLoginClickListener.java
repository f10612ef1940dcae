/*
 * Handles the native login button: it hides the keyboard, reads the email and password fields and,
 * if an email was entered, shows a cancellable progress dialog and starts an xauth login through
 * the session. The callback receives that dialog so it can close it when the request ends.
 */
package flipboard.activities;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import flipboard.app.AppStrings;
import flipboard.gui.DelayedDialog;
import flipboard.model.Article;
import flipboard.api.User;

final class NativeLoginClickListener implements View.OnClickListener {
	final ServiceLoginActivity activity;
	final EditText emailField;
	final EditText passwordField;
	final User loginService;
	final Article provider;

	NativeLoginClickListener(ServiceLoginActivity activity, EditText emailField, EditText passwordField, User loginService, Article provider) {
		this.activity = activity;
		this.emailField = emailField;
		this.passwordField = passwordField;
		this.loginService = loginService;
		this.provider = provider;
	}

	@Override
	public final void onClick(View view) {
		// Clicks are ignored while the manager is busy, which avoids a second login request.
		if(!this.activity.session.isTouchMoved()) {
			ServiceLoginActivity loginActivity = this.activity;
			InputMethodManager inputManager = (InputMethodManager)loginActivity.getSystemService("input_method");
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 2);
			// Only the email is trimmed; the password is sent exactly as typed.
			String email = this.emailField.getText().toString().trim();
			String password = this.passwordField.getText().toString();
			// A blank email does nothing at all, with no message shown.
			if(email.trim().length() != 0) {
				DelayedDialog dialog = new NativeLoginCancelDialog(this, this.activity, AppStrings.loginProgressMessage);
				dialog.show();
				loginActivity = this.activity;
				loginActivity.session.xauthLogin(this.loginService, this.provider, email, password, new NativeLoginCallback(this, dialog));
			}
		}

	}
}
