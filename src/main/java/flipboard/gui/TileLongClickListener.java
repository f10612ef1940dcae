/*
 * Passes a long press on a tile to the page's tile listener unless the touch has moved, in which
 * case the gesture counts as a drag.
 */
package flipboard.gui;

import android.view.View;

import flipboard.api.FlipboardManager;

final class TileLongClickListener implements View.OnLongClickListener
{
	final TOCPage page;

	TileLongClickListener(TOCPage page) {
		this.page = page;
	}

	@Override
	public final boolean onLongClick(View view) {
		if (!FlipboardManager.app.isTouchMoved()) {
			page.tileListener.onLongPress(view);
		}
		// Consumes the long press even while locked, so no other handler receives it.
		return true;
	}
}
