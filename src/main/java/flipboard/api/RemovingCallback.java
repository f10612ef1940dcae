/*
 * Wraps an ItemCallback so that success and error both run release first and then forward the same
 * value unchanged.
 */
package flipboard.api;

import java.util.List;

/**
 * Passes a social-activity reply on to the caller's callback, after taking the requested ids out
 * of the registry of requests in flight, so they can be requested again.
 */
final class RemovingCallback implements ItemCallback {
    final RequestRegistry registry;
    final List items;
    final ItemCallback target;

    RemovingCallback(RequestRegistry registry, List items, ItemCallback target) {
        this.registry = registry;
        this.items = items;
        this.target = target;
    }

    /**
     * Removes each element of items from registry.entries; because this runs before target is
     * called, the target can ask for the same ids again from inside its own callback.
     */
    private void release() {
        for (Object item : items) {
            registry.entries.remove(item);
        }
    }

    @Override
    public final void onResult(Object result) {
        release();
        target.onResult(result);
    }

    @Override
    public final void onError(String error) {
        release();
        target.onError(error);
    }
}
