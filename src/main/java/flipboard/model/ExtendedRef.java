package flipboard.model;

import flipboard.json.JsonValue;
import java.util.List;

/**
 * An image set with an extra reference and an expiry.
 */
public final class ExtendedRef extends ImageSet {

    public JsonValue alias;
    public JsonValue source;
    public JsonValue ref;
    public long expires;
    public List entries;
}
