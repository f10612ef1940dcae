package flipboard.model;

import flipboard.json.JsonValue;

/**
 * Plain model whose text is its JSON form, from ModelBase; holds a commentary entry's type,
 * service and author names.
 */
public class ImageSet extends ModelBase {
    public JsonValue type;
    public JsonValue service;
    public JsonValue authorUsername;
    public JsonValue authorDisplayName;
    public JsonValue authorUrl;
}
