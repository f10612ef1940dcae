/*
 * Handles the server's answer to a state upload. On success the uploaded state becomes the local
 * state and takes the server's revision. It is then saved, and every section's position is reset
 * to its list index. On a rejection that carries a server copy, the side with the newer
 * modification time wins: either the server state is applied, or the local state is uploaded once
 * more when retries are allowed. A rejection without a server copy is reported as SYNC_FAILED.
 */
package flipboard.api;

import flipboard.model.UserState;

import java.util.Date;

final class PutStateCallback implements ResultListener {
    final User user;
    final UserState state; // Represents the state that was attempted to be saved
    final long stateTime;
    final boolean canRetry;   // Indicates if retrying is allowed

    PutStateCallback(User u, UserState newState, long stateTime, boolean canRetry) {
        user = u;
        state = newState;
        this.stateTime = stateTime;
        this.canRetry = canRetry;
    }

    @Override
    public void onResult(Object result) {
        UserState res = (UserState) result;
        if (res.success) {
            user.userState = state;
            // The log shows the uploaded revision just before it is overwritten with the revision
            // from the server's answer.
            User.log.info("put state succeeded: revision %s => %s", user.userState.state.revision, res.revision);
            user.userState.state.revision = res.revision;
            user.saveUserState();
            user.notifyObservers(SyncEvent.SYNC_SUCCEEDED, null);

            int size = user.sections.size();
            // Walks from the last index down, so three sections get positions 2, 1 and 0.
            while (true) {
                size--;
                if (size < 0) {
                    return;
                }
                Section section = user.sections.get(size);
                if (section.position != size) {
                    section.position = size;
                }
            }
        } else { // Handling the failure case
            User.log.info("put state failed: %s", res);
            if (res.state != null) {
                // res.state.dateModified is in seconds, stateTime is in milliseconds
                if ((res.state.dateModified * 1000L) >= stateTime) {
                    // Server version is newer or same as ours
                    User.log.info("going with server version: %s vs %s", new Date(res.state.dateModified), new Date(stateTime));
                    User.log.info("and here is the server version: %s", res);
                    if (user.applyServerState(res)) {
                        user.notifyObservers(SyncEvent.SYNC_SUCCEEDED, null);
                    } else {
                        onError("failed to sync user state after picking server version");
                    }
                } else {
                    // Our version is newer than what the server had
                    User.log.info("going with our version: %s vs %s", new Date(res.state.dateModified), new Date(stateTime));
                    if (canRetry) {
                        state.setPageNumber(res.getPageNumber());
                        // The retry passes false for canRetry, so a second rejection in our favour
                        // ends with SYNC_SUCCEEDED instead of another upload.
                        user.uploadState(state, System.currentTimeMillis(), false);
                    } else {
                        user.notifyObservers(SyncEvent.SYNC_SUCCEEDED, null);
                    }
                }
            } else {
                onError(String.valueOf(res.errorMessage));
            }
        }
    }

    @Override
    public void onError(String error) {
        User.log.info("PutState failure: %s", error);
        user.notifyObservers(SyncEvent.SYNC_FAILED, null);
    }
}
