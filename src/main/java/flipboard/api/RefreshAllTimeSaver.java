/*
 * Writes the user's last refresh time to the lastRefresh column of the row matching the uid, in
 * whole seconds (e.g. 1500 ms becomes 1); refreshAll uses it.
 */
package flipboard.api;

import android.content.ContentValues;

final class RefreshAllTimeSaver extends DbTable {
	
		final User user;
	
		RefreshAllTimeSaver(User user) {
	        this.user = user;
        }

		@Override
		public final void initialize() {
            ContentValues cv = new ContentValues();
            cv.put("lastRefresh", user.lastRefreshTime / 1000L);
            update(cv, "uid = ?", new String[]{user.uid});
        }
	
}
