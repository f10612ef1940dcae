package flipboard.model;

import flipboard.json.FlipboardJsonParser;
import flipboard.json.JsonValue;
import flipboard.json.AbstractJsonWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Versioned page state holding a cache index.
 */
public final class Snapshot extends ModelBase {

    public long dateModified;

    public JsonValue type;

    // numeric text, read and written as the user state's page number
    public String revision;

    public CacheIndex data;

    public boolean unmodified;

    public Snapshot() {
    }

    // copies the given snapshot's lists, or starts empty ones when it is null
    public Snapshot(Snapshot snapshot) {
        if (snapshot != null) {
            this.type = snapshot.type;
            this.dateModified = snapshot.dateModified;
            this.revision = snapshot.revision;
            data = new CacheIndex();
            // Copying requires the source to have a data with non-null hidden URLs, muted authors and map,
            // or the copy constructor throws.
            data.hiddenUrlStrings = new ArrayList(snapshot.data.hiddenUrlStrings);
            data.mutedAuthors = new ArrayList(snapshot.data.mutedAuthors);
            // Copies are shallow: the lists inside the map are shared with the source.
            data.mutedAuthorsForSectionIdentifiers = new HashMap(snapshot.data.mutedAuthorsForSectionIdentifiers);
        }
        else {
            data = new CacheIndex();
            data.hiddenUrlStrings = new ArrayList();
            data.mutedAuthors = new ArrayList();
            data.mutedAuthorsForSectionIdentifiers = new HashMap();
        }
        // TOC sections always start empty, even when copying.
        data.tocSections = new ArrayList();
    }

    // parses each page and appends what it reads to the TOC sections
    public final void loadPages(final List pages) throws IOException {
        FlipboardJsonParser parser = null;
        if (this.data.tocSections == null) {
            this.data.tocSections = new ArrayList();
        }
        for (Iterator iter = pages.iterator(); iter.hasNext(); ) {
            // Each page is written to JSON bytes and read back through one reused parser.
            final byte[] bytes = AbstractJsonWriter.toBytes(iter.next());
            if (parser == null) {
                parser = new FlipboardJsonParser(bytes);
            }
            else {
                // Resets the parser to the new bytes instead of allocating a new one.
                parser.setInput(bytes, 0, bytes.length);
            }
            this.data.tocSections.addAll(parser.readTocSections());
        }
    }
}
