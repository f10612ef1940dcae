package flipboard.model;

import flipboard.json.JsonValue;
import java.util.List;

/**
 * Popular searches: a title and its categories.
 */
public final class Group extends ModelBase {

    public JsonValue title;
    public List<Collection2> categories;
}
