/*
 * Writes a section's items, capped at the first 200, plus its ids and table of contents into its
 * existing row. Nothing is written when the section has no item list.
 */
package flipboard.api;

import android.content.ContentValues;

import flipboard.json.JsonWriter;
import flipboard.json.AbstractJsonWriter;
import flipboard.model.FeedItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class SaveSectionItemsTask extends DbTable {
    final User user;
    final Section section;
    final long startTime;

    SaveSectionItemsTask(User user, Section section, long startTime) {

        this.user = user;
        this.section = section;
        this.startTime = startTime;
    }

    @Override
    public void initialize() {
        if (section.items != null) {
            // A copy is serialized, so later changes to the section's list do not alter what is
            // written. The 200 cap is a view of that copy.
            List<FeedItem> items = new ArrayList<>(section.items);
            if (items.size() > 200) {
                items = items.subList(0, 200);
            }
            try {
                ContentValues values = new ContentValues();
                values.put("items", User.serialize(items));
                values.put("sectionId", section.sectionId);
                values.put("remoteId", section.remoteId);
                values.put("unreadRemoteId", section.unreadRemoteId);
                // Without a table of contents the column is left out, so any stored value is kept.
                if (section.tocItem != null) {
                    values.put("tocItem", AbstractJsonWriter.toBytes(section.tocItem));
                }
                if (update(values, "id = ?",
                        new String[]{String.valueOf(section.databaseId)})) {
                    User.log.info("Saved section %s, %d items: %,d ms", section.title, items.size(),
                            System.currentTimeMillis() - startTime);
                }
            } catch (IOException ex) {
                // A serialization failure is only logged, and the row stays as it was.
                User.log.error("couldn't save section: %E", ex);
            }
        }
    }
}
