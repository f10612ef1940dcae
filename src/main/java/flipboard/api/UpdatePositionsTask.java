/*
 * Writes each changed section's position to its row by databaseId, one update per section.
 */
package flipboard.api;

import android.content.ContentValues;

final class UpdatePositionsTask extends DbTable {
    final PositionUpdateRunnable parent;

    UpdatePositionsTask(PositionUpdateRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void initialize() {
        for (Section res : parent.changedSections) {
            ContentValues values = new ContentValues(); // Update one position
            values.put("pos", res.position);
            // Only successful updates are logged; a failed update is passed over silently and the
            // loop continues.
            if (update(values, "id = ?", new String[]{String.valueOf(res.databaseId)})) {
                User.log.info("set db section pos: %s: %d ", res.title, res.position);
            }
        }
    }
}
