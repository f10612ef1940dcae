/*
 * Watches the message field. After each edit it refreshes the character count and then the send
 * button; the other two callbacks do nothing.
 */
package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class ComposeTextWatcher implements TextWatcher {
	final ComposeActivity activity;

	ComposeTextWatcher(ComposeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		this.activity.updateCharacterCount();
		this.activity.updateSendButton();
	}
}
