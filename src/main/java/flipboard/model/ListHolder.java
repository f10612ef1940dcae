/*
 * User info: name, id, services, read-later services and state revision counts, as plain fields.
 */
package flipboard.model;

import flipboard.json.JsonValue;
import java.util.List;

public final class ListHolder extends ModelBase {

    public JsonValue name;
    public List<ProfileInfo> myServices;
    public List<ProfileInfo> myReadLaterServices;
    public Counts stateRevisions;
    public int userId;
}
