package flipboard.model;

import java.util.List;

/**
 * Keys and values kept as two parallel lists.
 */
public final class PairLists extends ModelBase {

    public List<ListItem> sections;
    public List<Info> editions;
}
