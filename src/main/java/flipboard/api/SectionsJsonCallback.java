/*
 * Parses the content guide JSON, publishes its editions and moves featured sections to the front.
 * It then replaces everything after the first two drawer items with the parsed sections and wakes
 * the thread waiting for the guide.
 */
package flipboard.api;

import flipboard.json.FlipboardJsonParser;
import flipboard.model.ListItem;
import flipboard.model.PairLists;
import flipboard.util.Logger;

import java.io.IOException;
import java.util.List;

final class SectionsJsonCallback implements ByteArrayCallback {
    final ContentDrawerHandler owner;

    SectionsJsonCallback(ContentDrawerHandler contentDrawerHandler) {
        owner = contentDrawerHandler;
    }

    @Override
    public void onBytesReceived(byte[] data) {
        try {
            owner.guideLoaded = false;
            PairLists pairList = new FlipboardJsonParser(data).readConfigContentGuide();
            List<ListItem> sections = pairList.sections;

            // The editions are offered by the content guide switcher.
            FlipboardManager.app.contentGuides = pairList.editions;

            // Move featured to the top
            for (int i = 0; i < sections.size(); i++) {
                ListItem si = sections.get(i);
                // Each featured item gets the favorites icon and moves to index 0, so later ones
                // end up first: [a,F1,b,F2] becomes [F2,F1,a,b].
                if (si.groupId != null && si.groupId.equals("featured")) {
                    sections.remove(i).icon = ContentDrawerHandler.favoritesKey;
                    sections.add(0, si);
                }
            }

            // Keep at most the first two items and append the parsed sections after them
            synchronized (owner.items) {
                // Keeps min(2, size) leading items. With five items, indices 4, 3 and 2 are
                // removed before the sections are appended.
                int startIndex = 2;
                if (owner.items.size() < 2) startIndex = owner.items.size();
                if (owner.items.size() > startIndex) {
                    for (int i = owner.items.size() - 1; i >= startIndex; i--) {
                        owner.items.remove(i);
                    }
                }
                owner.items.addAll(startIndex, sections);
                // The flag is set and notify is called inside the lock, so the waiting fetch sees
                // the updated list and the flag together.
                owner.guideLoaded = true;
                owner.items.notify();
            }

        } catch (IOException e) {
            Logger.MAIN.error("failed to parse sections.json: %-E", e);
            owner.observers.notifyObservers(DataEvent.FAIL_PARSE_SECTIONS, e);
            // On a parse failure the guide still counts as loaded, so the waiter is released.
            owner.guideLoaded = true;
            synchronized (owner.items) {
                owner.items.notify();
            }
        }
    }
}
