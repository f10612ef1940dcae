/*
 * On every text change, hides the username busy spinner and status icon and disables the given
 * button, so an earlier availability result no longer shows. AvailabilityUpdateRunnable is what
 * enables the create-account submit button again after a check.
 */
package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import flipboard.app.ViewIds;
import flipboard.gui.FLBusyView;

final class ResetStatusTextWatcher implements TextWatcher {
	final CreateAccountActivity activity;
	final Button button;

	ResetStatusTextWatcher(CreateAccountActivity paramCreateAccountActivity, Button paramButton) {
		this.activity = paramCreateAccountActivity;
		this.button = paramButton;
	}

	@Override
	public final void afterTextChanged(Editable paramEditable) {
		((FLBusyView) this.activity.findViewById(ViewIds.usernameBusy)).setVisibility(View.GONE);
		((ImageView) this.activity.findViewById(ViewIds.usernameStatus)).setVisibility(View.GONE);
		this.button.setEnabled(false);
	}

	/**
	 * The before-change and on-change hooks are required by TextWatcher but do nothing; all the
	 * work happens once the edit is applied.
	 */
	@Override
	public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
	}

	@Override
	public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
	}
}
