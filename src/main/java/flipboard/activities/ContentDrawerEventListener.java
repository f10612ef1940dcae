/*
 * Reacts to data events sent to the content drawer activity. The event kind arrives in key and its
 * data in value. Most branches pass a runnable to session.runOnMainThread, so the view changes
 * happen on the main thread.
 */
package flipboard.activities;

import flipboard.gui.ContentDrawerView;
import flipboard.model.Item;
import flipboard.api.DataEvent;
import flipboard.api.FlipboardManager;
import flipboard.util.Logger;
import flipboard.util.Observer;

final class ContentDrawerEventListener implements Observer {
	final ContentDrawerActivity activity;

	ContentDrawerEventListener(ContentDrawerActivity activity) {
		this.activity = activity;
	}

	@Override
	// implementation of Observer interface
	public final void update(Object sender, Object key, final Object value) {
		FlipboardManager flipboard;
		// key must be a DataEvent, or the cast throws ClassCastException.
		switch ((DataEvent) key) {
		case ITEMS_RETRIEVED:
			Logger log = FlipboardActivity.activitiesLog;
			flipboard = this.activity.session;
			Runnable setSectionsRunnable = new SetSectionsRunnable(this, value);
			flipboard.runOnMainThread(setSectionsRunnable);
			break;
		case SECTIONS_CHANGED:
			// Shows the feed only while the drawer is closed and the current drawer view lists the
			// same items as the changed section's children; value must be an Item here.
			if (!this.activity.drawer.isOpen()
					&& ((ContentDrawerView) this.activity.drawerFlipper.getCurrentView()).getAdapter().getItems()
							.equals(((Item) value).children)) {
				flipboard = this.activity.session;
				Runnable r2 = new ShowFeedRunnable(this, value);
				flipboard.runOnMainThread(r2);
			}
			break;
		case ACCOUNT_ADDED:
			flipboard = this.activity.session;
			Runnable resetRunnable = new ResetDrawerRunnable(this, value);
			flipboard.runOnMainThread(resetRunnable);
			break;
		case ACCOUNT_REMOVED:
			// The replacement is queued only while the drawer is open and its flipper holds
			// exactly 3 child views.
			if (this.activity.drawer.isOpen() && this.activity.drawerFlipper.getChildCount() == 3) {
				flipboard = this.activity.session;
				Runnable replaceViewRunnable = new ReplaceViewRunnable(this, value);
				flipboard.runOnMainThread(replaceViewRunnable);
			}
			break;
		case SECTIONS_RESET:
			// Refreshes directly on the calling thread, unlike the other branches, and then falls
			// into default.
			this.activity.session.refreshContentDrawer();
		default:
			break;
		}

	}
}
