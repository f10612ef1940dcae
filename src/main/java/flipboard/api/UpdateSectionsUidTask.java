/*
 * Reassigns every section row in the user's in-memory list to a new uid, one update per section.
 */
package flipboard.api;

import android.content.ContentValues;

final class UpdateSectionsUidTask extends DbTable {
    final User user;
    final String uid;

    UpdateSectionsUidTask(User user, String str) {
        this.user = user;
        uid = str;
    }

    @Override
    public void initialize() {

        ContentValues values = new ContentValues();
        // One values object serves every update, since only the uid column changes.
        values.put("uid", uid);
        for (Section section : user.sections) {
            if (update(values, "id = ?",
                    new String[]{String.valueOf(section.databaseId)})) {
                User.log.info("update user for section %s", section.title);
            } else {
                // A failure is logged, and the loop moves on to the next section.
                User.log.error("failed to update section uid: %s", uid);
            }
        }
    }
}
