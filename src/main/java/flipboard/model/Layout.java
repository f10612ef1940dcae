package flipboard.model;

import flipboard.json.JsonValue;
import java.util.List;

/** commentary counts and entries for one item */
public final class Layout extends ModelBase {

    /**
     * Counts, like and share state, commentary and reply chain for one item.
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
