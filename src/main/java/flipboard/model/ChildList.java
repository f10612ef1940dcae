package flipboard.model;

import java.util.List;

/**
 * Commentary response holding one entry per item.
 */
public final class ChildList extends BaseItem {
    public List<Layout> items;
}
