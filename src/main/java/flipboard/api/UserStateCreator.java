/*
 * When a query finds no userstate row for the user's uid, inserts one holding only the uid, so
 * later updates of that row have something to change; an existing row is left as it is.
 */
package flipboard.api;

import android.content.ContentValues;

	final class UserStateCreator extends DbTable {
	
		final User user;
	
		UserStateCreator(User user) {
	        this.user = user;
        }

		@Override
		public final void initialize() {
            query("select uid from userstate where uid = ?", user.uid);

            if (!cursor.moveToNext()) {
                ContentValues cv = new ContentValues();
                cv.put("uid", user.uid);
                insert(cv);
                User.log.info("created userstate for uid=%s", user.uid);
            }
        }
	
	}
