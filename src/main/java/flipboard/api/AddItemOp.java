/*
 * Wraps adding one cache-keyed JSON entry to the user's state as a deferred DbOperation; execute
 * returns addEntry's boolean result unchanged.
 */
package flipboard.api;

import flipboard.json.JsonValue;
import flipboard.model.CacheKey;

final class AddItemOp implements DbOperation {
    final User user;
    final CacheKey key;
    final JsonValue value;

    AddItemOp(User user, CacheKey key, JsonValue json) {
        this.user = user;
        this.key = key;
        value = json;
    }

    @Override
    public boolean execute() {
        return user.userState.addEntry(key, value);
    }
}
