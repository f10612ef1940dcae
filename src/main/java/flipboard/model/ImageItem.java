/*
 * Response with BaseItem's status fields plus a source magazine URL.
 */
package flipboard.model;

import flipboard.json.JsonValue;

public final class ImageItem extends BaseItem {
    public JsonValue sourceMagazineUrl;
}
