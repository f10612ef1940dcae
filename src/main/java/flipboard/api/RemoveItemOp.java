/*
 * Deferred operation that removes one cache-keyed JSON entry from the user state and returns
 * removeEntry's result as its own.
 */
package flipboard.api;

import flipboard.json.JsonValue;
import flipboard.model.CacheKey;

final class RemoveItemOp implements DbOperation {
    final User user;
    final CacheKey key;
    final JsonValue value;

    RemoveItemOp(User u, CacheKey cacheKey, JsonValue objectItem) {
        user = u;
        key = cacheKey;
        value = objectItem;
    }

    @Override
    public boolean execute() {
        return user.userState.removeEntry(key, value);
    }
}
