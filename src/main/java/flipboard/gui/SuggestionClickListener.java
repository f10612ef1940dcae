/*
 * Runs a tapped popular-search example as the query.
 */
package flipboard.gui;

import android.view.View;
import android.view.View.OnClickListener;

import flipboard.api.FlipboardManager;
import flipboard.json.JsonValue;

final class SuggestionClickListener implements OnClickListener {
	
	final SearchBoxController owner;
	final JsonValue key;
	
	SuggestionClickListener(final SearchBoxController owner, final JsonValue key) {
		this.owner = owner;
		this.key = key;
	}

	@Override
	public final void onClick(View v) {
		if (FlipboardManager.app.isTouchMoved()) {
			return;
		}

		owner.searchBox.setText(key.toString());
		// These events are handled directly, not posted: TEXT_CHANGED puts a long-enough query
		// into DELAYING, then ENTER_PRESSED starts it without waiting for the timer.
		owner.handleEvent(SearchEvent.TEXT_CHANGED);
		owner.handleEvent(SearchEvent.ENTER_PRESSED);
	}
}
