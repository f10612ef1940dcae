/*
 * Each tick calls refreshRemoteFiles, then refreshIfStale on the current user.
 */
package flipboard.api;

import java.util.TimerTask;

/**
 * Runs every sync interval: checks the watched remote files and polls or refreshes the current
 * user when its data is stale.
 */
final class SyncTimerTask extends TimerTask {
    final FlipboardManager manager;

    SyncTimerTask(FlipboardManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.refreshRemoteFiles();
        // Read once into a local, so the null check and the call use the same user even if
        // manager.user changes between them.
        User user = manager.user;
        if (user != null) {
            user.refreshIfStale();
        }
    }
}
