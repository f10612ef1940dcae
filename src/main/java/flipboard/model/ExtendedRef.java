package flipboard.model;

import flipboard.json.JsonValue;
import java.util.List;

/**
 * An image set with an extra reference and an expiry.
 */
public final class ExtendedRef extends ImageSet {

    public JsonValue userId;
    public JsonValue text;
    public JsonValue authorImageUrl;
    public long dateCreated;
    public List<AlbumInfo> sectionLinks;
}
