/*
 * Handles the result of loading a further page of drawer items. Success goes to TileResultApplier
 * and errors go to TileErrorApplier, both run on the main thread.
 */
package flipboard.gui;

import flipboard.api.FlipboardManager;
import flipboard.api.SectionCallback;
import flipboard.json.JsonValue;
import flipboard.model.FlatItemGroup;

final class TileLoadCallback implements SectionCallback {
    TileLoadCallback(ContentDrawerView owner, ContentDrawerAdapter adapter, JsonValue page) {
        contentDrawer = owner;
        callback = adapter;
        section = page;
    }
    
    final ContentDrawerView contentDrawer;
    
    final ContentDrawerAdapter callback;
    
    /**
     * The page key that was requested, set back as the next page if loading fails.
     */
    final JsonValue section;

    @Override
    public final void onResult(final Object result) {
        FlipboardManager.app.runOnMainThread(new TileResultApplier(this, (FlatItemGroup) result));
    }
    
    @Override
    public final void onError(final String errorMessage) {
        FlipboardManager.app.runOnMainThread(new TileErrorApplier(this));
    }
}
