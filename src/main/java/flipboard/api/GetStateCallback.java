/*
 * Handles the server's answer to a state download. A successful answer is applied locally and
 * reported as SYNC_SUCCEEDED. A failed answer triggers a local state sync when local state exists,
 * and is always reported as SYNC_FAILED.
 */
package flipboard.api;

import flipboard.model.UserState;
import flipboard.util.Logger;

final class GetStateCallback implements ResultListener {
    final User user;

    GetStateCallback(User user) {
        this.user = user;
    }

    @Override
    public void onResult(Object result) {
        UserState state = (UserState) result;
        Logger.MAIN.info("Got some new user state in downSync: %s", state);
        // 处理获取到的用户状态数据
        if (state.success) {
            // Sections are refreshed only when applyServerState reports true.
            if (user.applyServerState(state)) {
                user.refreshAll(true);
            }
            user.notifyObservers(SyncEvent.SYNC_SUCCEEDED, null);
            return;
        } else { // Handling the failure case
            if (user.userState != null) {
                User.log.error("got no state from server, syncing our state: %s", state);
                // Attempted only when local state exists, and passes no operation along with the
                // sync.
                user.maybeSyncState((DbOperation) null);
            }
            onError(String.valueOf(state.errorMessage));
        }
    }

    @Override
    public void onError(String error) {
        User.log.info("GetState failure: %s", error);
        user.notifyObservers(SyncEvent.SYNC_FAILED, null);
    }
}
