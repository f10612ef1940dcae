package flipboard.model;

import flipboard.json.JsonValue;
import java.util.List;

/**
 * Section content; pages hold Snapshot objects.
 */
public final class SectionData extends BaseItem {
    public int index;
    public JsonValue title;

    public List items;
    public List links;

    public List pages;
}
