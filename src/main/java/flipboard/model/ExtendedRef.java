package flipboard.model;

import flipboard.json.JsonValue;
import java.util.List;

/**
 * One commentary entry (comment, like or share) on an item, with its author and section links.
 */
public final class ExtendedRef extends ImageSet {

    public JsonValue userId;
    public JsonValue text;
    public JsonValue authorImageUrl;
    public long dateCreated;
    public List<AlbumInfo> sectionLinks;
}
