/*
 * Text watcher that shows how many of 140 characters remain in the reply box after each edit,
 * never going below zero.
 */
package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import flipboard.gui.TextTarget;

final class ReplyCharCounter implements TextWatcher {
	final EditText editText;
	final TextTarget counter;
	final SocialCardActivity activity;

	ReplyCharCounter(SocialCardActivity socialCardActivity, EditText text, TextTarget target) {
		activity = socialCardActivity;
		editText = text;
		counter = target;
	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before, int count) {

	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// Each edit reapplies IME option 4 to the editor before the counter is updated.
		editText.setImeOptions(4);
		// For example, 30 characters give 110; 150 characters give -10, which the max below shows
		// as 0.
		int remaining = 140 - editText.getText().length();
		TextTarget target = counter;
		target.setText(String.valueOf(Math.max(0, remaining)));
	}
}
