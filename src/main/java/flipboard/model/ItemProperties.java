package flipboard.model;

import flipboard.json.JsonValue;

/**
 * Display properties for one item, added to a snapshot's items.
 */
public final class ItemProperties extends ModelBase {


    public boolean visible;
    public boolean pinned;
    public boolean locked;

    public int position;

    public int type;

    public JsonValue image;
    public JsonValue author;
    public JsonValue label;
    public JsonValue footer;

    /**
     * Nested size data; may be null when not provided.
     */
    public Dimensions dimensions;

    public float scale;
    public float opacity;
    public float rotation;

    public long timestamp;

    public JsonValue source;
    public JsonValue link;
    public JsonValue icon;
    public JsonValue url;
    public JsonValue hint;
    public JsonValue date;

    public JsonValue title;
    public JsonValue subtitle;

    public JsonValue id;

    public JsonValue caption;

    public JsonValue extra;
}
