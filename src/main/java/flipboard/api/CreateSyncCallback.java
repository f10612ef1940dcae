/*
 * Error callback for account creation. onResult takes the server result as the new user's
 * SectionData and installs it on the manager before notifying the observer, so the observer
 * already sees the new user. onError ignores the error code and passes on only the message.
 */
package flipboard.api;

import flipboard.model.SectionData;
import flipboard.util.Observer;

/**
 * Finishes the creation of a Flipboard account: makes the new user current and tells the
 * observer SUCCEEDED, or FAILED with the error message.
 */
final class CreateSyncCallback extends ErrorCallback {
    final FlipboardManager manager;
    final Observer onComplete;

    CreateSyncCallback(FlipboardManager manager, Observer onComplete) {
        this.manager = manager;
        this.onComplete = onComplete;
    }

    @Override
    public final void onResult(Object result) {
        manager.useLoggedInUser((SectionData) result);
        onComplete.update(manager, SubmitResult.SUCCEEDED, null);
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
        onComplete.update(manager, SubmitResult.FAILED, errorMessage);
    }
}
