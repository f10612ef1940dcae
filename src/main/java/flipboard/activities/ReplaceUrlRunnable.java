/*
 * Main-thread step that replaces every occurrence of a long URL in the message text with its short
 * form, then sets the whole text back.
 */
package flipboard.activities;

import android.text.Editable;

final class ReplaceUrlRunnable implements Runnable {
	final ShortenUrlCallback owner;
	final String longUrl;
	final String shortUrl;

	ReplaceUrlRunnable(ShortenUrlCallback owner, String longUrl, String shortUrl) {
		this.owner = owner;
		this.longUrl = longUrl;
		this.shortUrl = shortUrl;
	}

	@Override
	public final void run() {
		// The text is read when this runs, so edits made after the reply arrived are kept.
		Editable s = this.owner.activity.messageView.getText();
		// literal replacement: URLs contain regex metacharacters such as '?' and '.'
		this.owner.activity.messageView.setText(String.valueOf(s).replace(this.longUrl, this.shortUrl));
	}
}
