/*
 * Pushes the item onto the root drawer view in the activity's flipper, then removes the flipper's
 * third child, so the flipper needs at least three children.
 */
package flipboard.activities;

import flipboard.gui.ContentDrawerView;
import flipboard.model.Item;

final class ReplaceViewRunnable implements Runnable {
	final ContentDrawerEventListener owner;
	final Object item;

	ReplaceViewRunnable(ContentDrawerEventListener paramContentDrawerEventListener, Object paramObject) {
		this.owner = paramContentDrawerEventListener;
		this.item = paramObject;
	}

	@Override
	public final void run() {
		((ContentDrawerView) this.owner.activity.drawerFlipper.getChildAt(0)).pushDrawer((Item) this.item, this.owner.activity);
		this.owner.activity.drawerFlipper.removeViewAt(2);
		// Setting the displayed child to its own index makes the flipper show whatever child now
		// sits at that index after the removal.
		this.owner.activity.drawerFlipper.setDisplayedChild(this.owner.activity.drawerFlipper.getDisplayedChild());
	}
}
