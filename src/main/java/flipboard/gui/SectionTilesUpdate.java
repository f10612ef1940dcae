/*
 * Fills the drawer with a section's results on the main thread. It adds an optional leading
 * account entry, sets the section and page key, adds each item, and then sends one change
 * notification.
 */
package flipboard.gui;

import flipboard.api.Account;
import flipboard.json.JsonValue;
import flipboard.model.Item;

import java.util.List;

final class SectionTilesUpdate implements Runnable {
    SectionTilesUpdate(SectionLoadCallback owner, Account acct, JsonValue page, List items) {
        parent = owner;
        callback = acct;
        section = page;
        tiles = items;
    }
    
    final SectionLoadCallback parent;
    
    final Account callback;
    
    final JsonValue section;
    
    final List tiles;

    @Override
    public final void run() {
        // A null account, which SectionLoadCallback passes for every section except flipboard,
        // adds no leading entry.
        if (callback != null) {
            parent.drawerView.adapter.addItem(callback);
        }
        parent.drawerView.setSection(parent.account, section);
        for (Item tile : (List<Item>) tiles) {
            parent.drawerView.adapter.addItem(tile);
        }
        parent.drawerView.adapter.notifyDataSetChanged();
    }
}
