package flipboard.model;

import flipboard.json.JsonValue;

/** Base item in a generic list */
public abstract class BaseItem extends ModelBase {

    /**
     * Shared fields for list entries; subclasses add their own content.
     */
    public boolean success;

    public int code;

    public long time;

    public int errorCode;

    public JsonValue errorMessage;
}
