package flipboard.activities;

import flipboard.gui.ContentDrawerView;
import flipboard.model.Item;

/**
 * Drops the current drawer page, then opens the item in the first child, which must be a
 * ContentDrawerView.
 */
final class ShowFeedRunnable implements Runnable {
	final ContentDrawerEventListener owner;
	final Object item;

	ShowFeedRunnable(ContentDrawerEventListener paramContentDrawerEventListener, Object paramObject) {
		this.owner = paramContentDrawerEventListener;
		this.item = paramObject;
	}

	@Override
	public final void run() {
		// popView steps the flipper back before dropping the page; a bare removeView leaves its shown index past
		// the end, so the page opened below was skipped and the root shown.
		this.owner.activity.drawerFlipper.popView();
		((ContentDrawerView) this.owner.activity.drawerFlipper.getChildAt(0)).openItem((Item) this.item, this.owner.activity, false, 0, false);
	}
}
