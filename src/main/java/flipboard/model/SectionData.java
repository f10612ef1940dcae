package flipboard.model;

import flipboard.json.JsonValue;
import java.util.List;

/**
 * User info: name, id, services and states (Snapshot objects).
 */
public final class SectionData extends BaseItem {
    public int userId;
    public JsonValue name;

    public List<ProfileInfo> myServices;
    public List<ProfileInfo> myReadLaterServices;

    public List<Snapshot> states;
}
