/*
 * Updates a section's full row by databaseId. Metadata, position, pinned flag and table of
 * contents are always written; items only when saveItems is set.
 */
package flipboard.api;

import android.content.ContentValues;

import flipboard.json.JsonWriter;
import flipboard.json.AbstractJsonWriter;
import flipboard.model.FeedItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class SaveSectionTask extends DbTable {
    final User user;
    final boolean saveItems;
    final Section section;
    final long startTime;

    SaveSectionTask(User user, boolean saveItems, Section section, long startTime) {
        this.user = user;
        this.saveItems = saveItems;
        this.section = section;
        this.startTime = startTime;
    }

    @Override
    public void initialize() {
        List<FeedItem> itemsToSave = null;
        try {
            // Items are copied and capped at 200 only when saving is requested and a list exists;
            // otherwise itemsToSave stays null.
            if (saveItems && section.items != null) {
                itemsToSave = new ArrayList<>(section.items);
                if (itemsToSave.size() > 200) {
                    itemsToSave = itemsToSave.subList(0, 200);
                }
            }

            ContentValues values = new ContentValues();
            values.put("sectionId", section.sectionId);
            values.put("title", section.title);
            values.put("service", section.service);
            values.put("image", section.image);
            values.put("remoteId", section.remoteId);
            values.put("unreadRemoteId", section.unreadRemoteId);
            // Unlike the items-only save, a missing table of contents clears the stored one.
            values.put("tocItem", section.tocItem != null ? AbstractJsonWriter.toBytes(section.tocItem) : null);
            // Without saveItems the items column is left out, keeping the stored items.
            if (saveItems) {
                // Items cleared (null) are stored as cleared, as setUnreadOnly asks after a feed switch.
                values.put("items", itemsToSave != null ? User.serialize(itemsToSave) : null);
            }
            values.put("pos", section.position);
            values.put("private", section.pinned);
            values.put("unreadRemoteId", section.unreadRemoteId);

            if (update(values, "id = ?", new String[]{String.valueOf(section.databaseId)})) {
                // The log prints no in place of a count when nothing was serialized.
                User.log.info("Saved section(%s) %s, %s items: %,d ms",
                        saveItems, section.title, itemsToSave == null ? "no" : itemsToSave.size(),
                        System.currentTimeMillis() - startTime);
            }

        } catch (IOException ex) {
            // An IOException from serializing the items or the table of contents skips the update
            // entirely.
            User.log.error("couldn't save section: %E", ex);
        }
    }
}
