package flipboard.model;

import flipboard.json.JsonValue;

/**
 * Plain model; the counts are kept as JSON values.
 */
public final class Counts extends ModelBase {

    public JsonValue likes;
    public JsonValue comments;
    public JsonValue shares;
    public JsonValue views;
}
