package flipboard.model;

import flipboard.json.JsonValue;

/**
 * Plain link model with its URL, title, text and rel.
 */
public final class Link extends ModelBase {

    public JsonValue url;
    public JsonValue title;
    public JsonValue text;
    public JsonValue rel;
}
