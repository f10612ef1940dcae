/*
 * Reads a line-based response stream in which each item is parsed as a feed item.
 */
package flipboard.api;

import java.io.IOException;
import java.io.InputStream;

final class ItemListReader extends LineItemInputStream {

    final FlapApi api;

    ItemListReader(FlapApi api, InputStream in) {
        super(in);
        this.api = api;
    }

    /**
     * Called by LineItemInputStream for each item and delegates to the inherited parser.
     */
    protected final Object parseItem() throws IOException {
        return this.parser.readFeedItem();
    }
}
