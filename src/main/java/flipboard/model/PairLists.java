package flipboard.model;

import java.util.List;

/**
 * Content guide: its folders (sections) and editions, kept as two lists.
 */
public final class PairLists extends ModelBase {

    public List<ListItem> sections;
    public List<Info> editions;
}
