/*
 * Rebuilds the content drawer from a new section list. Any existing flipper children are removed
 * and the flipper is invalidated, then ContentDrawerActivity builds the drawer view from the data,
 * which must be a List.
 */
package flipboard.activities;

import java.util.List;

final class SetSectionsRunnable implements Runnable {
	final ContentDrawerEventListener owner;
	final Object data;

	SetSectionsRunnable(ContentDrawerEventListener paramContentDrawerEventListener, Object paramObject) {
		this.owner = paramContentDrawerEventListener;
		this.data = paramObject;
	}

	@Override
	public final void run() {
		if (this.owner.activity.drawerFlipper.getChildCount() > 0) {
			this.owner.activity.drawerFlipper.removeAllViews();
			this.owner.activity.drawerFlipper.invalidate();
		}
		ContentDrawerActivity.showContentDrawerView(this.owner.activity, (List) this.data);
	}
}
