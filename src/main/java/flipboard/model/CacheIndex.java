package flipboard.model;

import java.util.List;
import java.util.Map;

/**
 * Backing store for a snapshot's ids, items and entries.
 */
public final class CacheIndex extends ModelBase {

    public List ids;
    public Map entriesByKey;

    public boolean sorted;

    public List items;
    public List entries;
}
