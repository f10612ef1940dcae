/*
 * Deferred operation that passes one JSON value to the user state's addId and returns its result.
 */
package flipboard.api;

import flipboard.json.JsonValue;

final class FilterOp implements DbOperation {
    final User user;
    final JsonValue value;

    FilterOp(User u, JsonValue filterInfo) {
        user = u;
        value = filterInfo;
    }

    @Override
    public boolean execute() {
        return user.userState.addId(value);
    }
}
