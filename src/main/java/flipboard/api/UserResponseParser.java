/*
 * Parses a user-state response, reading each item with readUserState.
 */
package flipboard.api;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import flipboard.model.UserState;

final class UserResponseParser extends LineItemInputStream {
    final UserRequest owner;

    UserResponseParser(UserRequest owner, InputStream stream) {
        super(stream, true, true);
        this.owner = owner;
    }

    @Override
    public final Object parseItem() throws IOException {
        UserState user = this.parser.readUserState();
        List list = (List) this.lastItem.getValue("state.data.tocSectionPages");
        // Pages are loaded only when the user has a state and lastItem holds a tocSectionPages
        // list; otherwise the UserState is returned as read.
        if (!(user.state == null || list == null)) {
            user.state.loadPages(list);
        }
        return user;
    }
}
