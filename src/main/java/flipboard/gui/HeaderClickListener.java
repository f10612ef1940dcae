/*
 * Header click handler that opens UpdateAccountActivity for a result.
 */
package flipboard.gui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import flipboard.activities.UpdateAccountActivity;
import flipboard.api.FlipboardManager;

final class HeaderClickListener implements View.OnClickListener {

	final ContentDrawerAdapter activity;

	HeaderClickListener(ContentDrawerAdapter activity) {
		this.activity = activity;
	}

    /**
     * Nothing starts when isTouchMoved is true; the adapter's context must be an Activity, or the
     * cast throws ClassCastException.
     */
    @Override
	public final void onClick(View v) {
		// Clicks are ignored while the manager is locked. The result returns to the activity under
		// request code 5.
		if (!FlipboardManager.app.isTouchMoved()) {
            ((Activity) activity.context).startActivityForResult(new Intent(activity.context, UpdateAccountActivity.class), 5);
		}
	}
}
