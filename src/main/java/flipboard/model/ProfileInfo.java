package flipboard.model;

import flipboard.json.JsonValue;

/**
 * Plain model; toString gives its JSON form.
 */
public final class ProfileInfo extends ModelBase {

    public JsonValue username;
    public JsonValue displayName;
    public JsonValue email;
    public JsonValue avatarUrl;
    public JsonValue bio;
    public JsonValue location;
    public JsonValue website;
    public JsonValue created;
    public JsonValue locale;
    public boolean verified;
    public boolean premium;
}
