/*
 * Starts a username availability check when the username field loses focus with text in it. The
 * busy spinner replaces the status icon, and UsernameCheckCallback later reports the result back
 * through this listener's fields.
 */
package flipboard.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import flipboard.app.ViewIds;
import flipboard.gui.FLBusyView;

final class UsernameFocusListener implements View.OnFocusChangeListener {
	final CreateAccountActivity activity;
	final EditText usernameField;
	final Button submitButton;

	UsernameFocusListener(CreateAccountActivity paramCreateAccountActivity, EditText paramEditText, Button paramButton) {
		this.activity = paramCreateAccountActivity;
		this.usernameField = paramEditText;
		this.submitButton = paramButton;
	}

	@Override
	public final void onFocusChange(View paramView, boolean paramBoolean) {
		if ((!paramBoolean) && (this.usernameField.getText().length() > 0)) {
			((FLBusyView) this.activity.findViewById(ViewIds.usernameBusy)).setVisibility(View.VISIBLE);
			((ImageView) this.activity.findViewById(ViewIds.usernameStatus)).setVisibility(View.GONE);
			// The name is trimmed before sending, so text made only of spaces passes the length
			// test and is sent as an empty name.
			this.activity.session.checkUsername(this.usernameField.getText().toString().trim(), new UsernameCheckCallback(this));
		}
	}
}
