/*
 * Reads a line-based response stream in which each item is a generic parsed object, with strictEof
 * set.
 */
package flipboard.api;

import java.io.IOException;
import java.io.InputStream;

public final class ResponseReader extends LineItemInputStream {

    final FlapApi api;

    ResponseReader(FlapApi api, InputStream in) {
        super(in);
        this.api = api;
        // Sets the inherited strictEof flag, which changes how the base stream treats the end of
        // input.
        this.strictEof = true;
    }

    protected final Object parseItem() throws IOException {
        return this.parser.readObject();
    }
}
