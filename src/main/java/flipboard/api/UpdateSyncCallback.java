/*
 * Bridges ErrorCallback to an Observer for a profile update, always reporting with the manager as
 * the source.
 */
package flipboard.api;

import flipboard.model.SectionData;
import flipboard.util.Observer;

/**
 * Finishes a profile update: stores the returned accounts and tells the observer SUCCEEDED, or
 * FAILED with the error message.
 */
final class UpdateSyncCallback extends ErrorCallback {
    final FlipboardManager manager;
    final Observer onComplete;

    UpdateSyncCallback(FlipboardManager manager, Observer onComplete) {
        this.manager = manager;
        this.onComplete = onComplete;
    }

    @Override
    public final void onResult(Object result) {
        SectionData data = (SectionData) result;
        // Accounts are stored before the observer runs, so it already sees the new ones;
        // manager.user must be non-null here.
        manager.user.updateAccounts(data.myServices, data.myReadLaterServices);
        onComplete.update(manager, UpdateResult.SUCCEEDED, null);
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
        // The error code is dropped; only the message reaches the observer.
        onComplete.update(manager, UpdateResult.FAILED, errorMessage);
    }
}
