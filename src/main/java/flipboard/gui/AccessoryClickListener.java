/*
 * A tap that was not part of a drag calls ContentDrawerView.hideAndRemove with the clicked view
 * and the row's item.
 */
package flipboard.gui;

import android.view.View;

import flipboard.api.FlipboardManager;
import flipboard.model.Item;

/**
 * The accessory of a drawer row the user does not follow yet: a tap hides it and adds the row's
 * section.
 */
final class AccessoryClickListener implements View.OnClickListener {
    final ContentDrawerAdapter adapter;
    final Item item;

    AccessoryClickListener(ContentDrawerAdapter adapter, Item item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // isTouchMoved filters out clicks that end a drag.
        if (!FlipboardManager.app.isTouchMoved()) {
            ContentDrawerView.hideAndRemove(v, item);
        }
    }
}
