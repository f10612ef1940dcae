package flipboard.model;

import flipboard.json.JsonValue;

/**
 * Plain link model with its URL, title, text and rel.
 */
public final class Link extends ModelBase {

    public JsonValue url;
    public JsonValue sectionId;
    public JsonValue templatePath;
    public JsonValue partnerId;
}
