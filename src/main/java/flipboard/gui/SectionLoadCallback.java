/*
 * Handles a section load for the drawer. A non-empty item list is posted to the main thread to
 * fill the drawer. An empty or null list, and any error, show the no-items message.
 */
package flipboard.gui;

import flipboard.api.Account;
import flipboard.api.FlipboardManager;
import flipboard.api.SectionCallback;
import flipboard.app.AppStrings;
import flipboard.json.JsonValue;
import flipboard.model.Article;
import flipboard.model.FlatItemGroup;
import flipboard.model.Item;

import java.util.List;

final class SectionLoadCallback implements SectionCallback {
    SectionLoadCallback(ContentDrawerView owner, ContentDrawerView v, Article article) {
        contentDrawer = owner;
        drawerView = v;
        account = article;
    }
    
    final ContentDrawerView contentDrawer;
    
    final ContentDrawerView drawerView;
    
    /**
     * The section being shown. Its id decides whether the user's flipboard account is added as a
     * leading entry.
     */
    final Article account;

    @Override public final void onResult(Object result) {
        FlatItemGroup s = (FlatItemGroup) result;
        List<Item> tiles = s.getItems();
        if (tiles != null && !tiles.isEmpty()) {
            // For the flipboard section, the user's own flipboard account is passed along so it is
            // listed before the items.
            if (account.id.equals("flipboard")) {
                loadTiles(tiles, s.pageKey, FlipboardManager.app.getUser().findAccount("flipboard"));
            } else {
                loadTiles(tiles, s.pageKey, null);
            }
        } else {
            drawerView.showMessageRes(AppStrings.noItemsMessage, false);
        }
    }
    
    @Override public final void onError(String errorMessage) {
        drawerView.showMessageRes(AppStrings.noItemsMessage, false);
    }
    
    /**
     * Adapter changes are deferred to the main thread. Here the section argument carries the
     * result's page key.
     */
    private void loadTiles(final List<Item> tiles, final JsonValue section, final Account acct) {
        FlipboardManager.app.runOnMainThread(new SectionTilesUpdate(this, acct, section, tiles));
    }
}
