package flipboard.model;

import flipboard.core.Download;
import flipboard.json.JsonValue;

/**
 * Base for nodes that can point back to a parent link.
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
