/*
 * Receives the bytes of popularSearches.json, parses them into a Group and replaces the manager's
 * popularSearches; a parse failure is logged and the previous group stays.
 */
package flipboard.api;

import flipboard.json.FlipboardJsonParser;
import flipboard.model.Group;

import java.io.IOException;

final class PopularSearchesJsonCallback implements ByteArrayCallback {

    PopularSearchesJsonCallback(FlipboardManager owner) {
        manager = owner;
    }

    @Override
    public final void onBytesReceived(byte data[]) {
        try {
            Group localPopularSearchesGroup = (new FlipboardJsonParser(data)).readConfigPopularSearches();
            manager.popularSearches = localPopularSearchesGroup;
        } catch (IOException e) {
            FlipboardManager.log.warn("failed to parse popularSearches.json: %-E", e);
        }
    }

    private final FlipboardManager manager;
}
