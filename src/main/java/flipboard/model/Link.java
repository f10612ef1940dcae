package flipboard.model;

import flipboard.json.JsonValue;

/**
 * Plain article link model with its URL, section id, template path and partner id.
 */
public final class Link extends ModelBase {

    public JsonValue url;
    public JsonValue sectionId;
    public JsonValue templatePath;
    public JsonValue partnerId;
}
