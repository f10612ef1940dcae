/*
 * One connected service account of a user: screen name, name, email, image, profile URL and ids,
 * with email-confirmed and new flags.
 */
package flipboard.model;

import flipboard.json.JsonValue;

public final class ProfileInfo extends ModelBase {

    public JsonValue screenName;
    public JsonValue name;
    public JsonValue email;
    public JsonValue image;
    public JsonValue service;
    public JsonValue unreadRemoteId;
    public JsonValue profileUrl;
    public JsonValue remoteId;
    public JsonValue userId;
    public boolean confirmedEmail;
    public boolean isNew;
}
