/*
 * Touch listener for a TOC page's drag handle; it opens the content drawer activity from the
 * page's context and consumes every event it gets.
 */
package flipboard.gui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import flipboard.activities.ContentDrawerActivity;

final class DragHandleTouchListener implements View.OnTouchListener {
	final TOCPage page;

	DragHandleTouchListener(TOCPage page) {
		this.page = page;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		// Opens the drawer on the initial touch. Returning true consumes the rest of the gesture.
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // The page's context must be an Activity, or the cast throws ClassCastException.
            ContentDrawerActivity.start((Activity) page.getContext(), false);
		}
		return true;
	}
}
