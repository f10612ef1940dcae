/*
 * Calls removeExtraViews on the activity's drawer flipper, then opens the item in the drawer view
 * at child 0 with the arguments false, 0 and false.
 */
package flipboard.activities;

import flipboard.gui.ContentDrawerView;
import flipboard.model.Item;

final class ResetDrawerRunnable implements Runnable {
	final ContentDrawerEventListener owner;
	final Object item;

	ResetDrawerRunnable(ContentDrawerEventListener paramContentDrawerEventListener, Object paramObject) {
		this.owner = paramContentDrawerEventListener;
		this.item = paramObject;
	}

	@Override
	public final void run() {
		this.owner.activity.drawerFlipper.removeExtraViews();
		((ContentDrawerView) this.owner.activity.drawerFlipper.getChildAt(0)).openItem((Item) this.item, this.owner.activity, false, 0, false);
	}
}
