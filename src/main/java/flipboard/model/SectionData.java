package flipboard.model;

import flipboard.json.JsonValue;
import java.util.List;

/**
 * Section content; pages hold Snapshot objects.
 */
public final class SectionData extends BaseItem {
    public int userId;
    public JsonValue name;

    public List<ProfileInfo> myServices;
    public List<ProfileInfo> myReadLaterServices;

    public List<Snapshot> states;
}
