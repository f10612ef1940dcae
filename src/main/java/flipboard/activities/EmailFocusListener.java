/*
 * Checks the email field's shape when it loses focus, and shows an error toast if the text is
 * blank after trimming or malformed. A field left empty is not checked at all.
 */
package flipboard.activities;

import android.view.View;
import android.widget.EditText;

import flipboard.app.AppStrings;
import flipboard.gui.FlipboardToast;

final class EmailFocusListener implements View.OnFocusChangeListener {
	final CreateAccountActivity activity;
	final EditText emailField;

	EmailFocusListener(CreateAccountActivity paramCreateAccountActivity, EditText paramEditText) {
		this.activity = paramCreateAccountActivity;
		this.emailField = paramEditText;
	}

	@Override
	public final void onFocusChange(View paramView, boolean paramBoolean) {
		if ((!paramBoolean) && (this.emailField.getText().length() > 0)) {
			String str = this.emailField.getText().toString().trim();
			if (str.length() == 0) {
				FlipboardToast.showErrorToast(this.activity, this.activity.getResources().getString(AppStrings.emailRequired));
				return;
			}
			int i = str.indexOf('@');
			if (i > 0) {
				int j = str.lastIndexOf('.');
				if ((j > 1 + i) && (j < str.length())) {
					return;
				}
			}
			FlipboardToast.showErrorToast(this.activity, this.activity.getResources().getString(AppStrings.emailInvalid));
		}
	}
}
