/*
 * Deletes one section's database row, found by the databaseId of the section held in a shared
 * AtomicReference.
 */
package flipboard.api;

import java.util.concurrent.atomic.AtomicReference;

final class DeleteSectionTask extends DbTable {
    final User user;
    final AtomicReference<Section> sectionRef;

    DeleteSectionTask(User user, AtomicReference<Section> atomicReference) {
        this.user = user;
        sectionRef = atomicReference;
    }

    /**
     * The reference is read only when this runs, so it must already hold a section by then.
     */
    @Override
    public void initialize() {
        // 删除指定ID
        delete("id = ?", new String[]{String.valueOf(
                sectionRef.get().databaseId
        )});
    }
}
