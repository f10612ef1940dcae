package flipboard.model;

import flipboard.json.JsonValue;

/**
 * Plain model; the state revisions are kept as JSON values.
 */
public final class Counts extends ModelBase {

    public JsonValue user;
    public JsonValue coverSections;
    public JsonValue flapCuration;
    public JsonValue flapCoverSections;
}
