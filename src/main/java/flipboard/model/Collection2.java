package flipboard.model;

import flipboard.json.JsonValue;
import java.util.List;

/**
 * Titled list of example searches.
 */
public final class Collection2  extends ModelBase {

    public JsonValue title;
    public List examples;
}
