/*
 * Reads a line-based response stream in which each item is a search result, with strictEof set.
 */
package flipboard.api;

import java.io.IOException;
import java.io.InputStream;

final class SearchResultReader extends LineItemInputStream {

    final FlapApi api;

    SearchResultReader(FlapApi api, InputStream in) {
        super(in);
        this.api = api;
        // Sets the inherited strictEof flag, as ResponseReader and SectionReader also do.
        strictEof = true;
    }

    protected final Object parseItem() throws IOException {
        return parser.readSearchResult();
    }
}
