/*
 * Unless the touch was a drag, asks the adapter's drawer view to confirm removing the row's item,
 * passing the adapter along.
 */
package flipboard.gui;

import android.view.View;

import flipboard.api.FlipboardManager;
import flipboard.model.Item;

/**
 * The remove button of a drawer row in edit mode.
 */
final class EditButtonClickListener implements View.OnClickListener {
    final ContentDrawerAdapter adapter;
    final Item item;

    EditButtonClickListener(ContentDrawerAdapter adapter, Item item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        if (!FlipboardManager.app.isTouchMoved()) {
            adapter.drawerView.confirmRemove(adapter, item);
        }
    }
}
