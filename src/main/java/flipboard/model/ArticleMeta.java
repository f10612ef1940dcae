package flipboard.model;

import flipboard.json.JsonValue;

/**
 * Plain model whose toString gives its JSON form, inherited from ModelBase.
 */
public final class ArticleMeta extends ModelBase {
    public JsonValue author;
    public JsonValue date;
    public boolean hidden;
    public JsonValue source;
    public JsonValue summary;
    public JsonValue thumbnail;
    public JsonValue title;
    public JsonValue url;
}
