/*
 * Named geographic point with latitude and longitude, used as FeedItem's location.
 */
package flipboard.model;

import flipboard.json.JsonValue;

public final class Location2 extends ModelBase {
    public JsonValue name;
    public double lat;
    public double lon;
}
