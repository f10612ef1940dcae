/*
 * Logs the results of the debug menu's test search: each received status item, the end of the
 * stream, and any error. It holds the menu listener but only writes to logs.
 */
package flipboard.activities;

import flipboard.model.StatusItem;
import flipboard.api.SearchListener;
import flipboard.util.Logger;

final class SearchResultListener implements SearchListener {
    final DebugMenuListener menuListener;

    SearchResultListener(DebugMenuListener debugMenuListener) {
        this.menuListener = debugMenuListener;
    }

    @Override
    public final void onResult(StatusItem statusItem) {
        FlipboardActivity.activitiesLog.info("received: %s", statusItem);
    }

    @Override
    public final void onEnd() {
        FlipboardActivity.activitiesLog.info("complete", new Object[0]);
    }

    @Override
    public final void onError(Throwable th) {
        Logger.MAIN.info("Unexpected exception: %E", th);
    }
}
