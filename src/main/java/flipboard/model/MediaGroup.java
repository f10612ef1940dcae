package flipboard.model;

import flipboard.json.JsonValue;

import java.util.List;

/**
 * Titled group of media items.
 */
public final class MediaGroup extends ModelBase {
    public List<AlbumInfo> sectionLinks;
    public JsonValue text;
}
