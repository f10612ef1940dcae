/*
 * Writes the user's last refresh time to the lastRefresh column of the uid's row, in whole
 * seconds; refreshSection uses it after refreshing one section.
 */
package flipboard.api;

import android.content.ContentValues;

final class SectionRefreshTimeSaver extends DbTable {
		
		final User user;
	
		SectionRefreshTimeSaver(User user) {
	        this.user = user;
        }

		@Override
		public final void initialize() {
            ContentValues cv = new ContentValues();
            cv.put("lastRefresh", user.lastRefreshTime / 1000L);
            update(cv, "uid = ?", new String[]{user.uid});
        }
	
}
