/*
 * Brick size, image URL and items per row, nested in ItemProperties.
 */
package flipboard.model;

import flipboard.json.JsonValue;

public final class Dimensions extends ModelBase {

    public int width;
    public int height;
    public JsonValue imageUrl;

    public int perRow;
}
