package flipboard.model;

import flipboard.json.JsonValue;
import java.util.List;

/** layout style descriptor */
public final class Layout extends ModelBase {

    /**
     * Grid layout settings with cells and groups.
     */
    public long ttl;

    public JsonValue id;
    public int commentCount;
    public int likeCount;
    public int shareCount;
    public int genericCount;
    public boolean liked;
    public boolean shared;
    public List<ExtendedRef> commentary;
    public List<FeedItem> inReplyToChain;
}
