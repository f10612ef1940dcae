/*
 * Wraps the caller's callback for one applyState request on a FeedItem, remembering the state that
 * was requested. Success is passed straight on, while an error first undoes the selection.
 */
package flipboard.model;

import flipboard.api.ResultCallback;
import flipboard.json.AvailabilityResponse;

final class StateCallback implements ResultCallback {
    final FeedItem owner;
    final ResultCallback delegate;
    final boolean selectedState;

    StateCallback(FeedItem item, ResultCallback cb, boolean state) {
        owner = item;
        delegate = cb;
        selectedState = state;
    }

    @Override
    public final void onSuccess(AvailabilityResponse response) {
        if (delegate != null) {
            delegate.onSuccess(response);
        }
    }

    @Override
    public final void onError(String message) {
        // Only the owner's latest request rolls back, by selecting the opposite of the requested
        // state. The delegate is told of the error in every case.
        if (this == owner.updateCallback) {
            owner.setSelected(!selectedState);
            if (owner.readStats != null) {
                owner.setSelected(!selectedState);
            }
        }
        if (delegate != null) {
            delegate.onError(message);
        }
    }
}
