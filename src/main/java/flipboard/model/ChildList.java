package flipboard.model;

import java.util.List;

/**
 * List entry holding raw child objects.
 */
public final class ChildList extends BaseItem {
    public List<Layout> items;
}
