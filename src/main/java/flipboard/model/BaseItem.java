package flipboard.model;

import flipboard.json.JsonValue;

/** Base item in a generic list */
public abstract class BaseItem extends ModelBase {

    /**
     * Shared fields for list entries; subclasses add their own content.
     */
    public boolean selected;

    public int count;

    public long timestamp;

    public int position;

    public JsonValue iconUrl;
}
