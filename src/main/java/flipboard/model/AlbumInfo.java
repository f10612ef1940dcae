package flipboard.model;

import flipboard.json.JsonValue;

/**
 * Plain model; toString gives its JSON form, inherited from ModelBase.
 */
public final class AlbumInfo extends ModelBase {
    public JsonValue albumId;
    public JsonValue albumName;
    public JsonValue artist;
    public JsonValue artistId;
    public JsonValue coverUrl;
    public JsonValue title;

    /**
     * Both fields below are JsonValue, so a count arrives as a JSON value, not an int.
     */
    public JsonValue description;
    public JsonValue photoCount;

    public boolean isPublic;
    public JsonValue shareUrl;
    public JsonValue thumbUrl;

}
