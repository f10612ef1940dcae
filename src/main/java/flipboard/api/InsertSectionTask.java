/*
 * Writes a new section row for the user, stores the row id returned by the insert on the section,
 * and can report the add to analytics.
 */
package flipboard.api;

import android.content.ContentValues;

import flipboard.core.Analytics;

final class InsertSectionTask extends DbTable {
    final User user;
    final Section section;
    final boolean trackAnalytics;

    InsertSectionTask(User user, Section section, boolean trackAnalytics) {
        this.user = user;
        this.section = section;
        this.trackAnalytics = trackAnalytics;
    }

    @Override
    public void initialize() {
        long startTime = System.currentTimeMillis(); // 可以用来记录插入耗时

        ContentValues values = new ContentValues();
        values.put("uid", user.uid);
        values.put("pos", section.position);
        values.put("sectionId", section.sectionId);
        values.put("remoteId", section.remoteId);
        values.put("title", section.title);
        values.put("service", section.service);
        values.put("image", section.image);
        // The pinned flag is stored as 1 or 0 in the private column.
        values.put("private", section.pinned ? 1 : 0);
        values.put("unreadRemoteId", section.unreadRemoteId);

        // A negative id is treated as failure, so neither analytics nor the log line follow.
        section.databaseId = insert(values);

        if (section.databaseId >= 0) {
            if (trackAnalytics) { // 只有当要求追踪且插入成功时
                // The reported duration, measured from startTime, covers building the row and the
                // insert.
                Analytics.recordConfigure(null, "add", System.currentTimeMillis() - startTime, null, section, null);
            }
            User.log.info("just inserted section %s gets ID: %d", section.sectionId, section.databaseId);
        }
    }
}
