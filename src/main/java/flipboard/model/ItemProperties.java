package flipboard.model;

import flipboard.json.JsonValue;

/**
 * One table-of-contents section of the user state (TOCSection on the wire), added to a snapshot's
 * TOC sections.
 */
public final class ItemProperties extends ModelBase {


    public boolean isPrivate;
    public boolean canFavorite;
    public boolean verified;

    public int unreadCount;

    public int count;

    public JsonValue imageUrl;
    public JsonValue type;
    public JsonValue sectionTitle;
    public JsonValue categoryList;

    /**
     * Nested brick (image and size) data; may be null when not provided.
     */
    public Dimensions brick;

    public float weight;
    public float categoryWeight;
    public float categoryListWeight;

    public long time;

    public JsonValue service;
    public JsonValue campaignTarget;
    public JsonValue unreadRemoteId;
    public JsonValue keywords;
    public JsonValue titleSuffix;
    public JsonValue version;

    public JsonValue title;
    public JsonValue description;

    public JsonValue remoteId;

    public JsonValue categoryTitle;

    public JsonValue category;
}
