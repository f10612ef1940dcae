/*
 * Observable model of one feed section. It holds its ids (sectionId, remoteId and an unread-only
 * variant), display fields, and feed items that are loaded lazily from the user database. Remote
 * sections are refreshed by a FeedUpdateTask from the API, which reports through the
 * SectionUpdater returned by newListener; observers receive IN_PROGRESS, NEW_TOC_ITEM and the
 * updater's events. trySetUpdating guards concurrent updates, the dirty flag records a
 * table-of-contents change for saveIfDirty, and release frees loaded items. Sections built from a
 * list of feed items are local and never fetch.
 */
package flipboard.api;

import android.content.Context;
import android.content.Intent;

import flipboard.activities.SectionActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.json.JsonValue;
import flipboard.model.AlbumInfo;
import flipboard.model.FeedItem;
import flipboard.model.ItemProperties;
import flipboard.util.Logger;
import flipboard.util.Observable;
import flipboard.util.StringUtils;
import flipboard.util.Strings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class Section extends Observable {
    static final Logger log = FlipboardManager.log;
    /**
     * Zero means the section has no database row; see hasDatabaseId.
     */
    public int databaseId;
    /**
     * Set when the table-of-contents item changes; saveIfDirty persists only when it is true.
     */
    private boolean dirty;
    boolean endOfFeed;
    public FeedItem firstItem;
    public String image;
    public FeedItem lastItem;
    public boolean local;
    /**
     * User looked up from the manager on first use and cached by getDatabase.
     */
    private User database;
    /**
     * Null means the items are not loaded; getItems and SectionRefreshTask load them from the
     * database.
     */
    public List items;
    public boolean pinned;
    public int position;
    public String remoteId;
    public String service;
    public String title;
    public FeedItem tocItem;
    /**
     * Changed through trySetUpdating, which notifies observers only on a real change.
     */
    public final AtomicBoolean updating;
    public String sectionId;
    public String unreadRemoteId;

    /**
     * Arguments are, in order, sectionId, title, service and image.
     */
    public Section(String str, String str2, String str3, String str4) {
        this.sectionId = str;
        this.title = str2;
        this.service = str3;
        this.image = str4;
        this.updating = new AtomicBoolean();
    }

    public Section(JsonValue jsonValue, JsonValue jsonValue2, JsonValue jsonValue3, JsonValue jsonValue4) {
        this(toStringOrNull(jsonValue), toStringOrNull(jsonValue2), toStringOrNull(jsonValue3), toStringOrNull(jsonValue4));
    }

    public Section(AlbumInfo entry) {
        this(entry.remoteId, entry.title, entry.service, entry.imageUrl);
    }

    /**
     * A fixed local sectionId, a copied item list, endOfFeed and local all set, so startUpdate and
     * loadMore do nothing.
     */
    public Section(JsonValue localTitle, JsonValue serviceTitle, JsonValue image, List feedItems) {
        this("_local_", toStringOrNull(localTitle), toStringOrNull(serviceTitle), toStringOrNull(image));
        this.items = new ArrayList(feedItems);
        this.endOfFeed = true;
        this.local = true;
    }

    private static String toStringOrNull(JsonValue value) {
        return value == null ? null : value.toString();
    }

    public final boolean hasItems() {
        return this.items != null && this.items.size() > 0;
    }

    /**
     * Compares only the first items' id; an empty or null other list counts as new when
     * this section has items.
     */
    public final boolean hasNewItems(List otherItems) {
        if (!hasItems()) {
            return false;
        }
        if (otherItems == null || otherItems.size() == 0) {
            return true;
        }
        return !((FeedItem) otherItems.get(0)).id.equals(((FeedItem) this.items.get(0)).id);
    }

    public final void setItems(List feedItems) {
        // Copy-on-write, so iteration over the items sees a snapshot while an update replaces
        // entries.
        this.items = new CopyOnWriteArrayList(feedItems);
    }

    public final List getItems() {
        if (this.items == null) {
            getDatabase().loadSectionItems(this);
        }
        return this.items;
    }

    public final void setUnreadOnly(boolean unreadOnly) {
        if (!unreadOnly || this.unreadRemoteId != null) {
            // Without a remoteId the sectionId is the remote id (as in the toc item below).
            String newId = unreadOnly ? this.unreadRemoteId : (this.remoteId != null ? this.remoteId : this.sectionId);
            // Nothing is cleared, saved or fetched when the effective id is unchanged. Example:
            // sectionId s1 with unreadRemoteId u1 and unreadOnly true switches to u1, drops the
            // items, saves and starts an update.
            if (!StringUtils.equalsNullSafe(this.sectionId, newId)) {
                this.sectionId = newId;
                this.items = null;
                getDatabase().saveSection(this, true);
                startUpdate();
            }
        } else {
            Logger.MAIN.warn("attempt to set unread only on feed with no unreadRemoteId: %s", this);
        }
    }

    final User getDatabase() {
        if (this.database == null) {
            this.database = FlipboardManager.app.getUser();
        }
        return this.database;
    }

    public final boolean isRemote() {
        return !this.local;
    }

    public final boolean hasDatabaseId() {
        return this.databaseId != 0;
    }

    public final boolean isServiceRoot() {
        // Example: service "twitter" with sectionId "twitter" is the service root.
        return this.service.equals(this.sectionId);
    }

    public final boolean normalizeCoverStories() {
        // The reference check settles the common case; an equal but distinct string is swapped for
        // the literal, so later calls pass the first check.
        if ("auth/flipboard/coverstories" == this.sectionId) {
            return true;
        }
        if ("auth/flipboard/coverstories".equals(this.sectionId)) {
            this.sectionId = "auth/flipboard/coverstories";
            return true;
        }
        return false;
    }

    public final ItemProperties toRequest() {
        ItemProperties rm = new ItemProperties();
        // Without a remoteId, the sectionId is sent as the remote id; the title fills both title
        // fields and pinned is sent as isPrivate.
        String str = this.remoteId == null ? this.sectionId : this.remoteId;
        rm.remoteId = JsonValue.fromString(str);
        rm.service = JsonValue.fromString(this.service);
        rm.imageUrl = JsonValue.fromString(this.image);
        rm.sectionTitle = JsonValue.fromString(this.title);
        rm.title = JsonValue.fromString(this.title);
        rm.isPrivate = this.pinned;
        return rm;
    }

    public final boolean matchesId(String id) {
        return id.equals(this.remoteId) || id.equals(this.sectionId);
    }

    public final String getSectionId() {
        return this.sectionId;
    }

    public final boolean needsLogin() {
        // True when the sectionId is a known service key and the user has no account for that
        // service; toIntent then opens the login screen.
        return FlipboardManager.app.getServiceMap().containsKey(JsonValue.fromString(this.sectionId)) && getDatabase().findAccount(this.sectionId) == null;
    }

    public final SectionListener newListener() {
        return new SectionUpdater(this);
    }

    public final boolean isEndOfFeed() {
        return this.endOfFeed;
    }

    public final boolean trySetUpdating(boolean tf) {
        // Atomic, so only one caller can change the flag. Example: false to true returns true and
        // notifies; a second request for true returns false without notifying.
        if (this.updating.getAndSet(tf) == tf) {
            return false;
        }
        notifyObservers(SectionUpdateEvent.IN_PROGRESS, tf);
        return true;
    }

    public final Intent toIntent(Context context) {
        if (needsLogin()) {
            return new Intent(context, ServiceLoginActivity.class).putExtra("service", this.sectionId);
        }
        return new Intent(context, SectionActivity.class).putExtra("sid", this.sectionId).putExtra("title", this.title).putExtra("image", this.image).putExtra("service", this.service);
    }

    public final void startUpdate() {
        if (!this.local) {
            FeedUpdateTask feedUpdateTask = FlipboardManager.app.getApi().createRequest(getDatabase());
            // A null position requests the feed from the start.
            feedUpdateTask.enqueueSection(this, null);
            feedUpdateTask.start();
        }
    }

    public final void loadMore() {
        if (!this.local) {
            FeedUpdateTask feedUpdateTask = FlipboardManager.app.getApi().createRequest(getDatabase());
            // Pages from the last item's id; an empty list asks from the start, and
            // nothing starts if enqueue refuses.
            List loaded = getItems();
            if (feedUpdateTask.enqueueSection(this, loaded.size() > 0 ? ((FeedItem) loaded.get(loaded.size() - 1)).id.toString() : null)) {
                feedUpdateTask.start();
            }
        }
    }

    // Uses the first displayable item as the table-of-contents item, or clears it when there is none.
    public final void updateTableOfContents() {
        if (this.items != null) {
            for (FeedItem item : (List<FeedItem>) this.items) {
                // An item qualifies when it is non-null, not muted for this section, and has a
                // title or any image URL, or is a video with a poster frame. For cover stories
                // normalizeCoverStories returns true and the title is ignored, so only an image
                // qualifies.
                if (!isItemInDatabase(item) && item != null && ((normalizeCoverStories() ? null : item.getTitleText()) != null || item.mediumUrl != null || item.inlineSmallUrl != null || item.xlargeUrl != null || item.smallUrl != null || item.imageUrl != null || item.largeUrl != null || (item.type.equals("video") && item.posterFrameUrl != null))) {
                    FeedItem oldItem = this.tocItem;
                    this.tocItem = item;
                    // Observers and the dirty flag change only when the chosen item differs by
                    // id.
                    if (oldItem == null || !oldItem.id.equals(item.id)) {
                        notifyObservers(SectionUpdateEvent.NEW_TOC_ITEM, this.tocItem);
                        this.dirty = true;
                    }
                    return;
                }
            }
            if (this.tocItem != null) {
                this.tocItem = null;
                this.dirty = true;
                notifyObservers(SectionUpdateEvent.NEW_TOC_ITEM, this.tocItem);
            }
            return;
        }
        // With no items loaded, SectionRefreshTask loads them on the main thread and calls this
        // method again.
        FlipboardManager.app.runOnMainThread(new SectionRefreshTask(this));
    }

    public final boolean isSameSection(Section otherSection) {
        // Sections match when either one's sectionId or remoteId equals either id of the other.
        return this.sectionId.equals(otherSection.sectionId) || this.sectionId.equals(otherSection.remoteId) || (this.remoteId != null && (this.remoteId.equals(otherSection.sectionId) || this.remoteId.equals(otherSection.remoteId)));
    }

    public final void setFirstItem(FeedItem newTocItem) {
        this.firstItem = newTocItem;
    }

    public final FeedItem getFirstItem() {
        return this.firstItem;
    }

    public final void setLastItem(FeedItem newTocItem) {
        this.lastItem = newTocItem;
    }

    public final FeedItem getLastItem() {
        return this.lastItem;
    }

    public final boolean isItemInDatabase(FeedItem item) {
        // True when the user has muted this item for this section's id; such items are never
        // chosen as the table-of-contents item.
        return getDatabase().isPostMuted(item, JsonValue.fromString(this.sectionId));
    }

    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public final void saveIfDirty() {
        if (this.dirty) {
            getDatabase().persistSection(this);
        }
    }

    /**
     * Called when the screen showing this section goes away: saves the section if dirty, then
     * drops the loaded items of a section kept in the database, so getItems loads them again
     * when the section is next shown.
     */
    public final void release() {
        saveIfDirty();
        // Only sections with a database row drop their items, because getItems can load those
        // again.
        if (hasDatabaseId()) {
            this.items = null;
        }
    }

    @Override
    public final String toString() {
        return Strings.format("Section[id=%d, pos=%d: service=%s, sectionId=%s, remoteId=%s, unreadRemoteId=%s, title=%s, nitems=%d]", new Object[]{Integer.valueOf(this.databaseId), Integer.valueOf(this.position), this.service, this.sectionId, this.remoteId, this.unreadRemoteId, this.title, Integer.valueOf(this.items != null ? this.items.size() : 0)});
    }
}
