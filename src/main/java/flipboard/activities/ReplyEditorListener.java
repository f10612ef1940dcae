package flipboard.activities;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import flipboard.api.Account;

/**
 * Posts the typed reply when Enter is released or the keyboard sends it, and rolls the stat count back if the request fails.
 */
final class ReplyEditorListener implements TextView.OnEditorActionListener {
	final EditText editText;
	final Account target;
	final SocialCardActivity activity;

	ReplyEditorListener(SocialCardActivity socialCardActivity, Account account, EditText text) {
		activity = socialCardActivity;
		target = account;
		editText = text;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// Enter's key-up, or the soft keyboard's send button, which delivers no key event
		if((event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (event == null && actionId == EditorInfo.IME_ACTION_SEND)) {
		    // The comment view is added and the count bumped before the request, so the reply
		    // shows up at once.
		    CommentItem comment = new CommentItem(target, String.valueOf(editText.getText()));
			View commentView = activity.addCommentView(comment);
			activity.item.addStatCount(1);
			activity.session.getApi().submitComment(activity.session.getUser(), activity.section, activity.item, String.valueOf(editText.getText()), new ReplyCallback(this, commentView));
			// The text is cleared only after it has been read for both the local comment and the
			// request.
			editText.setText("");
			((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(editText.getWindowToken(), 2);
		}

		// Always consumes the action, so other editor actions never reach the default handling.
		return true;
	}

}
