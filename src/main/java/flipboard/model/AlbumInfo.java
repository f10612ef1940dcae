/*
 * Section link attached to a commentary entry, holding remote and user ids, referring text, image,
 * title, type, service, privacy flag and link type.
 */
package flipboard.model;

import flipboard.json.JsonValue;

public final class AlbumInfo extends ModelBase {
    public JsonValue remoteId;
    public JsonValue referringText;
    public JsonValue username;
    public JsonValue userId;
    public JsonValue imageUrl;
    public JsonValue title;

    public JsonValue type;
    public JsonValue service;

    public boolean isPrivate;
    public JsonValue sourceUrl;
    public JsonValue linkType;

}
