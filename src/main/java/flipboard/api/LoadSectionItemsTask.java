/*
 * Loads a section's stored items blob and parses it into feed items. It makes sure the section
 * ends with an item list even when there is no row, no blob, or a parse error.
 */
package flipboard.api;

import flipboard.json.FlipboardJsonParser;
import flipboard.util.Logger;

import java.util.ArrayList;

final class LoadSectionItemsTask extends DbTable {
    final User user;
    final Section section;
    final long startTime;

    LoadSectionItemsTask(User user, Section section, long startTime) {
        this.user = user;
        this.section = section;
        this.startTime = startTime;
    }

    @Override
    public void initialize() {
        try {
            query("SELECT items FROM SECTIONS where uid = ? and id = ?", user.uid, String.valueOf(section.databaseId));
            if (cursor.moveToFirst()) {
                byte[] blob = getBlob("items");
                if (blob != null) {
                    section.setItems(new FlipboardJsonParser(blob).readFeedItems());
                    // The table of contents is rebuilt from the parsed items only when the section
                    // has none yet.
                    if (section.tocItem == null) {
                        section.updateTableOfContents();
                    }
                }
            }
            if (section.items == null) {
                section.setItems(new ArrayList<>(0));
            }
        } catch (Exception e) {
            Logger.MAIN.error("ignoring error: failed to parse items from section %s: %-E", section.sectionId, e);
            if (section.items == null) {
                section.setItems(new ArrayList<>(0));
            }
        }
    }
}
