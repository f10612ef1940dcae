/*
 * Loads the user's saved row: the state blob is parsed into user.userState, and the sync-needed
 * and refresh times are stored in seconds and restored in milliseconds. Only the first matching
 * row is read.
 */
package flipboard.api;

import flipboard.json.FlipboardJsonParser;
import flipboard.model.UserState;

import java.io.IOException;
import java.util.Date;

final class UserStateLoader extends DbTable {
		
		final User user;
	
		UserStateLoader(User user) {
	        this.user = user;
        }

		@Override
		public final void initialize() {
                query("SELECT * FROM userstate where uid = ?", user.uid);

                if (cursor.moveToNext()) {
                    User.log.info("cursor count: %d", cursor.getCount());
                    try {
                        byte[] blob = getBlob("state");
                        if (blob != null) {
                            FlipboardJsonParser jp = new FlipboardJsonParser(blob);
                            UserState state = jp.readUserState();
                            user.userState = state;
                        }
                        // Seconds become milliseconds, e.g. 1700 becomes 1700000; a nonzero value
                        // means a pending change was recorded, so maybeSyncState(null) rebuilds
                        // the pending state and schedules an upload.
                        user.syncNeededTime = getInt("syncNeeded") * 1000L;

                        if (user.syncNeededTime > 0) {
                            user.maybeSyncState(null);
                        }

                        user.lastRefreshTime = getInt("lastRefresh") * 1000L;
                        User.log.info("last refresh: %s", new Date(user.lastRefreshTime));
                    } catch (IOException e) {
                        // A parse failure skips the remaining fields, so both times keep their
                        // earlier values.
                        User.log.error("failed to load user state: %E", e);
                    }
                }
            }
	
}
