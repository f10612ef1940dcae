package flipboard.model;

import flipboard.json.FlipboardJsonParser;
import flipboard.json.JsonValue;
import flipboard.json.JsonWriter;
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
            this.type = snapshot.key;
            this.dateModified = snapshot.version;
            this.revision = snapshot.pageSize;
            pageData = new CacheIndex();
            // Copying requires the source to have a pageData with non-null ids, entries and map,
            // or the copy constructor throws.
            pageData.ids = new ArrayList(snapshot.pageData.ids);
            pageData.entries = new ArrayList(snapshot.pageData.entries);
            // Copies are shallow: the lists inside the map are shared with the source.
            pageData.entriesByKey = new HashMap(snapshot.pageData.entriesByKey);
        }
        else {
            pageData = new CacheIndex();
            pageData.ids = new ArrayList();
            pageData.entries = new ArrayList();
            pageData.entriesByKey = new HashMap();
        }
        // Items always start empty, even when copying.
        pageData.items = new ArrayList();
    }

    // parses each page and appends what it reads to the items
    public final void loadPages(final List pages) throws IOException {
        FlipboardJsonParser parser = null;
        if (this.data.items == null) {
            this.data.items = new ArrayList();
        }
        for (Iterator iter = pages.iterator(); iter.hasNext(); ) {
            // Each page is written to JSON bytes and read back through one reused parser.
            final byte[] bytes = JsonWriter.writeListItems((List) iter.next());
            if (parser == null) {
                parser = new FlipboardJsonParser(bytes);
            }
            else {
                // Resets the parser to the new bytes instead of allocating a new one.
                parser.setInput(bytes, 0, bytes.length);
            }
            this.data.items.addAll(parser.readTocSections());
        }
    }
}
