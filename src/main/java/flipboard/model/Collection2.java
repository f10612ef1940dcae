package flipboard.model;

import flipboard.json.JsonValue;
import java.util.List;

/**
 * Named list of items.
 */
public final class Collection2  extends ModelBase {

    public JsonValue title;
    public List examples;
}
