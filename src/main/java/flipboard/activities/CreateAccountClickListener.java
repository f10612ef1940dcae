/*
 * Starts account creation when the submit button is tapped. It reads the form, shows a cancelable
 * progress dialog, and passes a callback that later closes that dialog through the shared dialog
 * field.
 */
package flipboard.activities;

import android.view.View;
import android.widget.TextView;

import flipboard.app.AppStrings;
import flipboard.app.ViewIds;
import flipboard.gui.DelayedDialog;

import java.util.concurrent.atomic.AtomicReference;

final class CreateAccountClickListener implements View.OnClickListener {
	DelayedDialog dialog;
	final CreateAccountActivity activity;

	CreateAccountClickListener(CreateAccountActivity paramCreateAccountActivity) {
		this.activity = paramCreateAccountActivity;
	}

	@Override
	public final void onClick(View paramView) {
		// Nothing happens when the session reports that the touch moved.
		if (!this.activity.session.isTouchMoved()) {
			String str1 = ((TextView) this.activity.findViewById(ViewIds.username_field)).getText().toString().trim();
			String str2 = ((TextView) this.activity.findViewById(ViewIds.password)).getText().toString();
			String str3 = ((TextView) this.activity.findViewById(ViewIds.fullName)).getText().toString().trim();
			String str4 = ((TextView) this.activity.findViewById(ViewIds.email_field)).getText().toString().trim();
			// An empty name or email is sent as null; the password alone is not trimmed and keeps
			// its spaces.
			if (str3.length() == 0) {
				str3 = null;
			}
			if (str4.length() == 0) {
				str4 = null;
			}
			// The reference exists before the dialog, so a cancel can reach the task once set
			// stores it.
			AtomicReference localAtomicReference = new AtomicReference();
			this.dialog = new CancelableProgressDialog(this, this.activity, AppStrings.creatingAccount, localAtomicReference);
			this.dialog.show();
			CreateAccountCallback localCreateAccountCallback = new CreateAccountCallback(this);
			localAtomicReference.set(this.activity.session.createAccount(str1, str2, str4, str3, this.activity.avatarUrl, localCreateAccountCallback));
		}
	}
}
