package flipboard.api;

import java.io.IOException;
import java.io.InputStream;

import flipboard.json.JsonWriter;
import flipboard.model.BaseItem;
import flipboard.model.UserState;

/**
 * State task for the "user" key, whose replies are parsed into a UserState.
 */
final class UserRequest extends StateTask {
    final FlapApi client;

    @Override
    protected final BaseItem parseResponse(InputStream stream) throws IOException {
        return (UserState) new UserResponseParser(this, stream).readNext();
    }

    UserRequest(FlapApi client, User user) {
        super(client, user);
        this.client = client;
    }

    /**
     * Reads the user state stored under the given numeric id.
     */
    public final StateTask fetchUserById(int userId, ResultListener listener) {
        return super.getAsync("user", userId, listener);
    }

    /**
     * Writes the user's state (as JSON) at its revision; user.state must not be null.
     */
    public final StateTask fetchUser(UserState user, ResultListener listener) {
        String data;
        try {
            data = new String(JsonWriter.serialize(user), "UTF-8");
        } catch (IOException e) {
            // Writing to memory does not fail; an encoding failure is a programming error.
            throw new IllegalStateException(e);
        }
        return super.putAsync("user", data, user.getPageNumber(), listener);
    }
}
