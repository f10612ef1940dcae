/*
 * Holds one parsed feed item, with most fields kept as JsonValue, and derives display data from
 * them by falling back across several fields. Examples are image URLs by size, source host,
 * caption, title and location. The selection (like) state is kept on the item and copied to each
 * grouped item in referredByItems, and registered ChangeListeners are told after each change.
 * applyState updates the transient read statistics, then submits the new state through the app's
 * API with a StateCallback that rolls the selection back if that latest request fails. The
 * statistics of the item and its cross posts are merged into a readable summary.
 */
package flipboard.model;

import flipboard.api.FlipboardManager;
import flipboard.api.ResultCallback;
import flipboard.api.Section;
import flipboard.api.User;
import flipboard.app.AppStrings;
import flipboard.json.AvailabilityResponse;
import flipboard.json.JsonValue;
import flipboard.util.Logger;
import flipboard.util.StringUtils;
import flipboard.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FeedItem extends ModelBase implements Cloneable {
    public List urls;
    public JsonValue license;
    public JsonValue language;
    public JsonValue excerptText;
    public JsonValue authorDescription;
    public JsonValue authorLocation;
    public JsonValue algorithm;
    public JsonValue inlineXlargeUrl;
    public JsonValue plainText;
    public JsonValue authorUsername;
    public JsonValue rssBaseUrl;
    public JsonValue originalHints;
    public JsonValue inlineLargeUrl;
    public JsonValue readButtonCaption;
    public JsonValue noItemsText;
    public Link article;
    public ArticleMeta section;
    public ListHolder user;
    public JsonValue imageUrl;
    public AvailabilityResponse magnetData;
    public JsonValue feedUrl;
    public JsonValue errorMessage;
    public JsonValue authorUrl;
    public JsonValue rssText;
    public JsonValue videoSiteUrl;
    public JsonValue xlargeUrl;
    public JsonValue largeUrl;
    public JsonValue mediumUrl;
    public JsonValue smallUrl;
    public JsonValue inlineSmallUrl;
    public JsonValue type;
    public JsonValue sourceMagazineUrl;
    public JsonValue remoteServiceItemId;
    public List<AlbumInfo> sectionLinks;
    public JsonValue inlineLargePortraitUrl;
    public JsonValue videoEmbedHtml;
    public JsonValue feedTitle;
    public JsonValue rssCustomClasses;
    public JsonValue inlineMediumPortraitUrl;
    public JsonValue userId;
    public JsonValue inReplyToId;
    public FeedItem original;
    public JsonValue authorDisplayName;
    public long dateCreated;
    public JsonValue sectionIdType;
    public List<FeedItem> items;
    public JsonValue service;
    public JsonValue text;
    public JsonValue h264Url;
    public JsonValue viaService;
    public JsonValue hostDisplayName;
    public JsonValue sourceUrl;
    public JsonValue id;
    public JsonValue sectionId;
    public MediaGroup reason;
    public JsonValue action;
    public JsonValue inlineMediumUrl;
    public JsonValue title;
    public long sortValue;
    public JsonValue authorImageUrl;
    public long ingestionTime;
    public JsonValue version;
    public JsonValue posterFrameUrl;
    public boolean canLike;
    public boolean canShare;
    public boolean canReply;
    public boolean canCompose;
    public boolean canRead;
    public boolean isPrivate;
    public boolean isRead;
    public boolean hideTimelineDate;
    public boolean success;
    public boolean isTextHtml;
    public boolean displayNative;
    public boolean topStory;
    public boolean eos;
    public boolean neverLoadMore;
    public boolean canUnread;
    public boolean hideOnCover;
    /**
     * Selection flag that isSelected reads, and that setSelected writes on this item and on each
     * grouped item.
     */
    public boolean isLiked;
    public boolean allowFullscreenImage;
    /**
     * Compared with originalHeight by hasUnseen and isFullyRead. For example, width 5 and height 3
     * counts as unseen, width 4 and height 4 counts as fully read, and width 3 and height 5 counts
     * as neither.
     */
    public int originalWidth;
    public int originalHeight;
    public int count;
    public int hashCode;
    public int score;
    public int time;
    public int portraitWidth;
    public int nsfw;
    public int totalCount;
    /**
     * Grouped items of this item. They serve as the fallback for getLocation and the source for
     * getPrimaryItem, and setSelected copies the selection onto them.
     */
    public List<FeedItem> referredByItems;
    public List categories;
    /**
     * Child items whose stats feed into hasPendingChanges and getStatsSummary along with this
     * item's own stats.
     */
    public List<FeedItem> crossPosts;
    public Location2 location;
    public int portraitHeight;

    /**
     * The can* flags start on, so an item refuses a like, reply, share, compose or unread only when
     * told to; the writer leaves them out while they are true.
     */
    public FeedItem() {
        this.canLike = true;
        this.canReply = true;
        this.canShare = true;
        this.canCompose = true;
        this.canUnread = true;
    }

    /**
     * Video items with a poster frame return that URL. Any other item takes the first non-null
     * image, in the order medium, small, xlarge, large, inline small, then imageUrl. It returns null
     * if none is set.
     */
    public final String getBestImageUrl() {
        JsonValue url;
        if (this.type == null || !this.type.equals("video") || this.posterFrameUrl == null) {
            if (this.mediumUrl != null) {
                url = this.mediumUrl;
            } else if (this.smallUrl != null) {
                url = this.smallUrl;
            } else if (this.xlargeUrl != null) {
                url = this.xlargeUrl;
            } else if (this.largeUrl != null) {
                url = this.largeUrl;
            } else if (this.inlineSmallUrl != null) {
                url = this.inlineSmallUrl;
            } else if (this.imageUrl != null) {
                url = this.imageUrl;
            } else {
                return null;
            }
        } else {
            url = this.posterFrameUrl;
            Logger log = FlipboardManager.log;
            Object[] logArgs = new Object[]{url};
        }
        return url.toString();
    }

    /**
     * Prefers medium over the larger sizes and never uses the inline small or imageUrl image. It
     * returns null when all four are unset.
     */
    public final String getLargeImageUrl() {
        JsonValue url;
        if (this.mediumUrl != null) {
            url = this.mediumUrl;
        } else if (this.smallUrl != null) {
            url = this.smallUrl;
        } else if (this.xlargeUrl != null) {
            url = this.xlargeUrl;
        } else if (this.largeUrl != null) {
            url = this.largeUrl;
        } else {
            return null;
        }
        return url.toString();
    }

    /**
     * Width 401 and up prefers the biggest image, 201 to 400 uses getLargeImageUrl, and 200 or
     * less uses only the inline small or imageUrl image.
     */
    public final String getImageUrlForWidth(int width) {
        if (width > 400) {
            JsonValue url;
            if (this.xlargeUrl != null) {
                url = this.xlargeUrl;
            } else if (this.largeUrl != null) {
                url = this.largeUrl;
            } else if (this.mediumUrl != null) {
                url = this.mediumUrl;
            } else if (this.smallUrl != null) {
                url = this.smallUrl;
            } else {
                return null;
            }
            return url.toString();
        } else if (width > 200) {
            return getLargeImageUrl();
        } else {
            JsonValue url;
            if (this.inlineSmallUrl != null) {
                url = this.inlineSmallUrl;
            } else if (this.imageUrl != null) {
                url = this.imageUrl;
            } else {
                return null;
            }
            return url.toString();
        }
    }

    public final String getDisplaySource() {
        if (this.hostDisplayName != null) {
            return this.hostDisplayName.toString();
        }
        if (this.sourceUrl != null) {
            String host = UrlUtil.extractHost(this.sourceUrl.toString());
            if (!host.startsWith("www.")) {
                return host;
            }
            return host.substring("www.".length());
        }
        return null;
    }

    /**
     * True only when originalWidth is strictly greater than originalHeight, so equal values
     * (including both zero) give false.
     */
    public final boolean hasUnseen() {
        return this.originalWidth > this.originalHeight;
    }

    /**
     * Zero width never counts as fully read, even though 0 equals a height of 0.
     */
    public final boolean isFullyRead() {
        return this.originalWidth > 0 && this.originalWidth == this.originalHeight;
    }

    public final boolean isSelected() {
        return this.isLiked;
    }

    /**
     * Both the article's supportsLike and the item's own canLike must be true.
     */
    public final boolean isShownIn(Article article) {
        if (!article.supportsLike) {
            return false;
        }
        return this.canLike;
    }

    /**
     * Both the article's canShare and the item's canShare must be true, so either one turning off
     * hides the link.
     */
    public final boolean isLinkShownIn(Article article) {
        if (!article.canShare) {
            return false;
        }
        return this.canShare;
    }

    /**
     * The item's own location wins. Otherwise the first grouped item, in list order, with a
     * non-null location supplies it, and null is returned when none has one.
     */
    public final Location2 getLocation() {
        if (this.location != null) {
            return this.location;
        }
        if (this.referredByItems != null) {
            final Iterator i$ = this.referredByItems.iterator();
            while (i$.hasNext()) {
                FeedItem sibling = (FeedItem) i$.next();
                if (sibling.location != null) {
                    return sibling.location;
                }
            }
        }
        return null;
    }

    /**
     * Returns null for zero or one grouped item, so a non-null result always has at least two
     * entries. It returns the item's own list, not a copy.
     */
    public final List getGroupedItems() {
        if (this.referredByItems == null || this.referredByItems.size() <= 1) {
            return null;
        }
        return this.referredByItems;
    }

    public final JsonValue getCaption() {
        // An empty author display name falls back to authorUsername, the same as a null one.
        if (this.authorDisplayName == null || this.authorDisplayName.length() <= 0) {
            return this.authorUsername;
        }
        return this.authorDisplayName;
    }

    /**
     * Only when the article allows author sections. The first section link whose linkType is
     * "author" is returned, and later ones are ignored.
     */
    public final AlbumInfo findAuthor(Article article) {
        if (!article.canShowAuthorSection || this.sectionLinks == null) {
            return null;
        }
        final Iterator i$ = this.sectionLinks.iterator();
        while (i$.hasNext()) {
            AlbumInfo link = (AlbumInfo) i$.next();
            if (link.linkType != null && link.linkType.equals("author")) {
                return link;
            }
        }
        return null;
    }

    /**
     * Same scan as findAuthor but for linkType "link", with no article check.
     */
    public final AlbumInfo findLink() {
        if (this.sectionLinks != null) {
            final Iterator i$ = this.sectionLinks.iterator();
            while (i$.hasNext()) {
                AlbumInfo link = (AlbumInfo) i$.next();
                if (link.linkType != null && link.linkType.equals("link")) {
                    return link;
                }
            }
        }
        return null;
    }

    /**
     * Computed once from text with the HTML stripped and cached in plainText. Later changes to text
     * are not seen while the cache is set.
     */
    public final JsonValue getCanonicalUrl() {
        if (this.plainText == null && this.text != null) {
            this.plainText = JsonValue.fromString(UrlUtil.stripHtml(this.text.toString()));
        }
        return this.plainText;
    }

    /**
     * Returns the first grouped item, or this item for statuses and items without grouped items.
     */
    public final FeedItem getPrimaryItem() {
        if (this.type == null || this.type.equals("status") || this.referredByItems == null || this.referredByItems.size() <= 0) {
            return this;
        }
        return (FeedItem) this.referredByItems.get(0);
    }

    /**
     * Falls back from the title to the primary item's plain text, then to its excerpt text.
     * getPrimaryItem never returns null, so primaryItem is always set.
     */
    public final String getTitleText() {
        if (!StringUtils.isEmpty(this.title)) {
            return this.title.toString();
        }
        FeedItem primaryItem = getPrimaryItem();
        if (primaryItem != null) {
            JsonValue canonicalUrl = primaryItem.getCanonicalUrl();
            if (!StringUtils.isEmpty(canonicalUrl)) {
                return canonicalUrl.toString();
            }
        }
        if (StringUtils.isEmpty(primaryItem.excerptText)) {
            return null;
        }
        return primaryItem.excerptText.toString();
    }

    /**
     * Created lazily on the first addListener. It is volatile so the unlocked null checks see a
     * list published by another thread.
     */
    protected transient volatile List listeners;

    /**
     * The double-checked null test under the item's own lock makes concurrent first calls create
     * only one list. Adding is then guarded by the list's lock. Duplicates are kept, so a listener
     * added twice is notified twice per change.
     */
    public final void addListener(ChangeListener listener) {
        if (this.listeners == null) {
            synchronized (this) {
                if (this.listeners == null) {
                    this.listeners = new ArrayList();
                }
            }
        }
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
    }

    /**
     * A no-op when no listener was ever added. It removes one occurrence per call.
     */
    public final void removeListener(ChangeListener listener) {
        if (this.listeners != null) {
            synchronized (this.listeners) {
                this.listeners.remove(listener);
            }
        }
    }

    /**
     * Listeners are notified on every call, even when the value does not change.
     */
    public final void setSelected(boolean selected) {
        this.isLiked = selected;
        if (this.referredByItems != null) {
            final Iterator i$ = this.referredByItems.iterator();
            while (i$.hasNext()) {
                FeedItem groupedItem = (FeedItem) i$.next();
                groupedItem.isLiked = selected;
            }
        }
        // Listeners are copied under the lock and called outside it, so a listener that adds or
        // removes listeners does not alter the list being iterated and does not run while holding
        // the lock.
        List l = null;
        if (this.listeners != null) {
            synchronized (this.listeners) {
                if (this.listeners.size() > 0) {
                    l = new ArrayList(this.listeners);
                }
            }
            if (l != null) {
                for (ChangeListener listener : (List<ChangeListener>) l) {
                    listener.onChanged();
                }
            }
        }
    }

    /**
     * Transient read statistics whose counters and liked/shared flags are changed by applyState,
     * markFullyRead and addStatCount. statsTimestamp records when they were bound.
     */
    public transient Layout readStats;
    public transient long statsTimestamp;

    /**
     * setSelected runs first, so listeners notified here still see the previous readStats and
     * timestamp.
     */
    public final void bindStats(Layout readStats, boolean selectedState, long statsTimestamp) {
        setSelected(selectedState);
        this.readStats = readStats;
        this.statsTimestamp = statsTimestamp;
    }

    /**
     * With the timestamp at 0, isFreshAt returns true for any timestamp of 0 or more.
     */
    public final void clearStatsTimestamp() {
        this.statsTimestamp = 0L;
    }

    /**
     * True when there are no stats, or when the stats are not newer than the given time. For
     * example, stats bound at 100 are fresh at 150 and at 100, but not at 50.
     */
    public final boolean isFreshAt(long timestamp) {
        if (this.readStats == null || this.statsTimestamp <= timestamp) {
            return true;
        }
        return false;
    }

    public final void markFullyRead() {
        // Guarded by shared, so shareCount goes up at most once per stats object.
        if (this.readStats != null && !this.readStats.shared) {
            this.readStats.shared = true;
            Layout layout = this.readStats;
            layout.shareCount++;
        }
    }

    /**
     * Adds to commentCount. A negative argument lowers it, and it does nothing without stats.
     */
    public final void addStatCount(int extraViews) {
        if (this.readStats != null) {
            Layout layout = this.readStats;
            layout.commentCount += extraViews;
        }
    }

    /**
     * Holds the callback of the most recent applyState. StateCallback compares itself with this
     * field so that only the latest request rolls back on error.
     */
    protected transient ResultCallback updateCallback;

    /**
     * Changes the local state first and then submits, so the UI reflects the new state before the
     * API answers.
     */
    public final void applyState(boolean selectedState, Section section, ResultCallback customCallback) {
        setSelected(selectedState);
        // likeCount changes only when liked actually flips, so repeating the same state does not
        // count twice. For example, liked false with count 3, then applied true, gives liked true
        // and count 4.
        if (this.readStats != null && this.readStats.liked != selectedState) {
            Layout layout = this.readStats;
            layout.liked = selectedState;
            if (selectedState) {
                layout = this.readStats;
                layout.likeCount++;
            } else {
                layout = this.readStats;
                layout.likeCount--;
            }
        }
        // Replaces any earlier callback, so an error from an older request no longer rolls back
        // the selection.
        this.updateCallback = new StateCallback(this, customCallback, selectedState);
        User user = FlipboardManager.app.getUser();
        FlipboardManager.app.getApi().submitItem(user, selectedState, section, this, this.updateCallback);
    }

    public final boolean hasPendingChanges() {
        boolean pending = false;
        // Pending when the stats show a like, a share, or any counter sum above zero.
        if (this.readStats != null && (this.readStats.liked || this.readStats.shared || this.readStats.genericCount + (this.readStats.commentCount + this.readStats.likeCount + this.readStats.shareCount) > 0)) {
            pending = true;
        }
        // Checked only when this item's own stats show nothing. Any cross post reporting changes,
        // found recursively, ends the scan with true.
        if (!pending && this.crossPosts != null) {
            for (int i = this.crossPosts.size() - 1; i >= 0; i--) {
                if (((FeedItem) this.crossPosts.get(i)).hasPendingChanges()) {
                    return true;
                }
            }
        }
        return pending;
    }

    /**
     * Adds count to the value already stored under word. For example, 2 stored plus 3 gives 5, so
     * items whose services share the same word forms are merged into one entry.
     */
    private static void accumulateStat(HashMap summary, String word, int count) {
        Integer n = (Integer) summary.get(word);
        if (n != null) {
            count += n.intValue();
        }
        summary.put(word, Integer.valueOf(count));
    }

    /**
     * Looks up the item's service article to choose each key. Only counters above zero are added.
     * Each key is "singular/plural" when the article supplies both forms, and otherwise a fixed
     * string from the app context.
     */
    private static void accumulateItemStats(HashMap summary, JsonValue service, Layout readStats) {
        Article article = FlipboardManager.app.getServiceArticle(service);
        if (readStats.likeCount > 0) {
            String key;
            if (article.singularLikeItemString == null || article.pluralLikeItemString == null) {
                key = FlipboardManager.app.getContext().getString(AppStrings.ar);
            } else {
                key = article.singularLikeItemString + "/" + article.pluralLikeItemString;
            }
            accumulateStat(summary, key, readStats.likeCount);
        }
        if (readStats.commentCount > 0) {
            accumulateStat(summary, FlipboardManager.app.getContext().getString(AppStrings.l), readStats.commentCount);
        }
        if (readStats.shareCount > 0) {
            String key;
            if (article.singularShareItemString == null || article.pluralShareItemString == null) {
                key = FlipboardManager.app.getContext().getString(AppStrings.cJ);
            } else {
                key = article.singularShareItemString + "/" + article.pluralShareItemString;
            }
            accumulateStat(summary, key, readStats.shareCount);
        }
        if (readStats.genericCount > 0) {
            String key;
            if (article.singularGenericItemString == null || article.pluralGenericItemString == null) {
                key = FlipboardManager.app.getContext().getString(AppStrings.ak);
            } else {
                key = article.singularGenericItemString + "/" + article.pluralGenericItemString;
            }
            accumulateStat(summary, key, readStats.genericCount);
        }
    }

    /**
     * Merges this item's stats and those of each cross post with stats into one count per word
     * pair, then joins them with ", ". The order of the parts follows HashMap iteration and is not
     * fixed.
     */
    public final String getStatsSummary() {
        HashMap summary = new HashMap();
        if (this.readStats != null) {
            accumulateItemStats(summary, this.service, this.readStats);
        }
        if (this.crossPosts != null) {
            for (FeedItem child : (List<FeedItem>) this.crossPosts) {
                if (child.readStats != null) {
                    accumulateItemStats(summary, child.service, child.readStats);
                }
            }
        }
        // Returns an empty string when no item has a positive counter.
        if (summary.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry entry : (Set<Map.Entry>) summary.entrySet()) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            // keys hold "singular/plural" word forms
            String word = (String) entry.getKey();
            int count = ((Integer) entry.getValue()).intValue();
            int slash = word.indexOf(47);
            // A count of 0 or 1 takes the text before the slash and 2 or more the text after it.
            // For example, "a/b" with count 1 gives "1 a", and with count 3 gives "3 b".
            sb.append(count).append(" ").append(count < 2 ? word.substring(0, slash) : word.substring(slash + 1));
        }
        return sb.toString();
    }
}
