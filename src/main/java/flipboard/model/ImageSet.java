package flipboard.model;

import flipboard.json.JsonValue;

/**
 * Plain model whose text is its JSON form, from ModelBase.
 */
public class ImageSet extends ModelBase {
    public JsonValue config;
    public JsonValue small;
    public JsonValue medium;
    public JsonValue large;
    public JsonValue huge;
}
