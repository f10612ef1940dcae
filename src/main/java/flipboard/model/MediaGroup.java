package flipboard.model;

import flipboard.json.JsonValue;

import java.util.List;

/**
 * Note (reason) attached to an item: its text and the section links it mentions.
 */
public final class MediaGroup extends ModelBase {
    public List<AlbumInfo> sectionLinks;
    public JsonValue text;
}
