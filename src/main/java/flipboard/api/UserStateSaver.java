/*
 * Serializes user.userState to JSON and writes it, with the sync-needed time in seconds, to the
 * row for the user's uid.
 */
package flipboard.api;

import android.content.ContentValues;

import flipboard.json.JsonWriter;

import java.io.IOException;

final class UserStateSaver extends DbTable {
		
		final User user;
	
		UserStateSaver(User user) {
	        this.user = user;
        }

		@Override
		public final void initialize() {
            ContentValues cv = new ContentValues();
            try {
                cv.put("state", JsonWriter.serialize(user.userState));
                cv.put("syncNeeded", user.syncNeededTime / 1000L);
                // When update reports that no row changed, the uid is added and the values are
                // inserted instead; a serialization failure is logged and nothing is written.
                if (!update(cv, "uid = ?", new String[]{user.uid})) {
                    cv.put("uid", user.uid);
                    insert(cv);
                }
            } catch (IOException e) {
                User.log.error("failed to save user state: %E", e);
            }
        }
	
}
