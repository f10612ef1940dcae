package flipboard.model;

import flipboard.json.JsonValue;
import java.util.List;

/** layout style descriptor */
public final class Layout extends ModelBase {

    /**
     * Grid layout settings with cells and groups.
     */
    public long version;

    public JsonValue name;
    public int rows;
    public int columns;
    public int margin;
    public int gutter;
    public boolean fill;
    public boolean wrap;
    public List cells;
    public List groups;
}
