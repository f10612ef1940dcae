package flipboard.model;

import flipboard.core.Download;
import flipboard.json.JsonValue;

/**
 * A content-guide brick (image and size); it can point back to the section it belongs to.
 */
public class Element extends ModelBase {

    public int perRow;
    public int width;
    public int height;
    public JsonValue imageUrl;

    public LinkItem section;

    /**
     * Not serialized.
     */
    public transient Download download;

    public boolean isExpandable() {
        return  false;
    }
}
