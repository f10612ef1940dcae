/*
 * Parses a user-info response stream: each item comes from the parser's readUserInfo, and the
 * owning fetch task is kept.
 */
package flipboard.api;

import java.io.IOException;
import java.io.InputStream;

final class UserInfoParser extends LineItemInputStream {
    final UserInfoFetchTask owner;

    UserInfoParser(UserInfoFetchTask owner, InputStream stream) {
        super(stream, true, true);
        this.owner = owner;
    }

    @Override
    public final Object parseItem() throws IOException {
        return this.parser.readUserInfo();
    }
}
