/*
 * Timer task for one deferred upload of a user's pending state. When connected it takes the user's
 * lock, stops if it is no longer the user's syncTask, ensures the user-state row, then takes
 * pendingUserState and syncNeededTime, clears both and passes them to uploadState. While offline
 * it changes nothing, so the pending state waits for a later run.
 */
package flipboard.api;

import flipboard.core.NetworkManager;
import flipboard.model.UserState;

import java.util.TimerTask;

final class UploadPendingStateTask extends TimerTask {
    final User store;

    UploadPendingStateTask(User user) {
        store = user;
    }

    @Override
    public void run() {
        // 只有网络可用时才执行同步
        if (NetworkManager.instance.connected) {
            // Holding the lock keeps syncTask and the pending state consistent while they are read
            // and cleared.
            synchronized (store.lock) {
                // 不运行已经取消的任务
                if (this != store.syncTask) {
                    return;
                }
                store.ensureUserStateRow();
                // The pending state and time are read before being cleared, then passed to the
                // sync.
                UserState state = store.pendingUserState;
                long delay = store.syncNeededTime;
                store.pendingUserState = null;

                store.syncNeededTime = 0;

                // state may be null and the time 0 if nothing was pending; both are passed exactly
                // as read.
                store.uploadState(state, delay, true);
            }
        }
    }
}
