/*
 * Runs UpdatePositionsTask inside a sections transaction; the task reads the changed sections back
 * through this runnable.
 */
package flipboard.api;

import java.util.List;

final class PositionUpdateRunnable implements Runnable
{
    final User user;
    final List<Section> changedSections;

    PositionUpdateRunnable(User u, List<Section> s) {
        user = u;
        changedSections = s;
    }

    @Override
    public void run() {
        FlipboardManager.app.runInTransaction("sections", new UpdatePositionsTask(this));
    }
}
