/*
 * Keeps the drawer list in step with tile drag-and-drop. Adding or removing a tile flips the
 * matching item's hidden flag and redraws the list rows. Moving a tile reorders both the drawer
 * adapter and the user's section order.
 */
package flipboard.gui;

import flipboard.api.FlipboardManager;
import flipboard.model.Item;
import flipboard.util.Logger;

final class DragCallback implements TileEventListener {
	final ContentDrawerView view;
	final ContentDrawerView drawerView;

	DragCallback(final ContentDrawerView view, final ContentDrawerView drawerView) {
		this.view = view;
		this.drawerView = drawerView;
	}

	@Override
	public final void onTileAdded(Object tile) {
		((Item) tile).hidden = true;
		drawerView.listView.invalidateViews();
	}

	@Override
	public final void onTileRemoved(Object tile) {
		((Item) tile).hidden = false;
		drawerView.listView.invalidateViews();
	}

	@Override
	public final void onTileMoved(int oldIndex, int newIndex) {
		// Reorders only when the list is showing drawerView.adapter and the index really changed;
		// the adapter and the user model are moved by the same pair of indices.
		if (drawerView.listView.getAdapter() == drawerView.adapter && oldIndex != newIndex) {
			Item item = drawerView.adapter.getItemAt(oldIndex);
			drawerView.adapter.removeItem(item);
			drawerView.adapter.insertItem(newIndex, item);
			Logger.MAIN.info("ABOUT TO CALL MOVE SECTION: %d => %d", oldIndex, newIndex);
			FlipboardManager.app.getUser().moveSection(oldIndex, newIndex);
		}
	}
}
