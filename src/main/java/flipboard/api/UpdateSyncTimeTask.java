/*
 * Stores the user's sync-needed time on every row that has the user's uid.
 */
package flipboard.api;

import android.content.ContentValues;

final class UpdateSyncTimeTask extends DbTable {
    final User user;

    UpdateSyncTimeTask(User user) {
        this.user = user;
    }

    @Override
    public void initialize() {
        // Integer division truncates, so 1,500 ms is stored as 1.
        ContentValues values = new ContentValues();
        // 将毫秒转换为秒进行存储
        values.put("syncNeeded", user.syncNeededTime / 1000L);

        // 更新数据库中的同步时间
        update(values, "uid = ?", new String[]{user.uid});
    }
}
