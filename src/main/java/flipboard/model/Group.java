package flipboard.model;

import flipboard.json.JsonValue;
import java.util.List;

/**
 * Named group of members.
 */
public final class Group extends ModelBase {

    public JsonValue title;
    public List<Collection2> categories;
}
