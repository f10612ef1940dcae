/*
 * Reads a line-based response stream in which each item is a section list result, with strictEof
 * set.
 */
package flipboard.api;

import java.io.IOException;
import java.io.InputStream;

final class SectionReader extends LineItemInputStream {

    final FlapApi api;

    SectionReader(FlapApi api, InputStream in) {
        super(in);
        this.api = api;
        strictEof = true;
    }

    protected final Object parseItem() throws IOException {
        // FetchSectionTask reads only the first item this returns.
        return parser.readSectionListResult();
    }
}
