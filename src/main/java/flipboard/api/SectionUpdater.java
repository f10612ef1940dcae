/*
 * Merges one page of a feed update into a section. onPageLoaded copies metadata from the meta item
 * and takes a working copy of the current items; onItemReceived then handles each item in order at
 * a running insert index; onSectionMeta trims, installs the working list and sends END_UPDATE with
 * a result map. onError sends EXCEPTION and then END_UPDATE. seenIds and workingItems are set only
 * by onPageLoaded, so it must come first.
 */
package flipboard.api;

import flipboard.json.AvailabilityResponse;
import flipboard.model.FeedItem;
import flipboard.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class SectionUpdater implements SectionListener {
    private int existingCount;
    private boolean appending;
    private Set seenIds;
    final Section section;
    private int newCount;
    private int updatedCount;
    private int unchangedCount;
    private boolean refresh;
    private boolean changed;
    private boolean noChanges;
    private boolean truncated;
    private List workingItems;
    private List received;

    SectionUpdater(Section section) {
        this.section = section;
        this.received = new ArrayList();
    }

    @Override
    public final void onPageLoaded(FeedItem metaItem, boolean pagingUp) {
        this.refresh = pagingUp;
        Section.log.info("begin meta: %s", metaItem);
        if (this.section.unreadRemoteId == null || metaItem.section.unreadRemoteId != null) {
            this.section.remoteId = metaItem.section.remoteId.toString();
            this.section.unreadRemoteId = metaItem.section.unreadRemoteId == null ? null : String.valueOf(metaItem.section.unreadRemoteId);
        } else {
            Logger.MAIN.info("Ignoring null unreadRemoteid because we already have one: %s", this);
        }
        this.section.pinned = metaItem.section.isPrivate;
        this.section.service = metaItem.section.service.toString();
        this.workingItems = this.section.items == null ? new ArrayList() : new ArrayList(this.section.items);
        // When pagingUp is true, items are placed after the existing ones and nothing is matched;
        // otherwise they are inserted from the top and matched against the existing ids.
        this.existingCount = pagingUp ? this.workingItems.size() : 0;
        this.appending = !pagingUp;
        this.seenIds = new HashSet();
        if (!pagingUp) {
            for (FeedItem item : (List<FeedItem>) this.workingItems) {
                this.seenIds.add(item.id);
            }
        }
        this.noChanges = pagingUp || this.seenIds.size() == 0;
    }

    @Override
    public final void onItemReceived(FeedItem item, boolean added) {
        // Example: with existing [A,B,C] from the top, A matches in place; X is new and goes in at
        // 1, giving [A,X,B,C]; C meets B at index 2, so the tail is cleared and C is added, giving
        // [A,X,C].
        int index = this.existingCount;
        this.existingCount = index + 1;
        if (added) {
            this.newCount++;
        } else {
            this.updatedCount++;
        }
        this.received.add(item);
        if (this.seenIds.contains(item.id) && index < this.workingItems.size()) {
            if (((FeedItem) this.workingItems.get(index)).id.equals(item.id)) {
                // Only an item reported as updated replaces the stored copy; a matching item
                // reported as added keeps the existing one.
                if (!added) {
                    this.workingItems.set(index, item);
                }
                this.unchangedCount++;
                return;
            } else if (index < this.workingItems.size()) {
                Section.log.info("nuking from %d to %d", index, this.workingItems.size());
                this.workingItems.subList(index, this.workingItems.size()).clear();
                this.section.endOfFeed = false;
            }
        }
        this.workingItems.add(index, item);
        this.changed = true;
    }

    @Override
    public final void onSectionMeta(FeedItem metaItem) {
        // The old items were there but none matched in place, so the new page does not join the
        // old list. Example: [A,B] receiving X and Y becomes [X,Y,A,B] and is cut back to [X,Y].
        if (this.seenIds != null && this.seenIds.size() > 0 && this.unchangedCount == 0) {
            if (!this.refresh) {
                this.workingItems.subList(this.existingCount, this.workingItems.size()).clear();
                this.truncated = true;
            }
        }
        this.seenIds = null;
        this.section.items = this.workingItems;
        // The table-of-contents item is recomputed only after an update from the top.
        if (this.appending) {
            this.section.updateTableOfContents();
        }
        Section.log.info("END UPDATE: %s", metaItem);
        if (metaItem.eos) {
            this.section.endOfFeed = true;
        }
        this.section.notifyObservers(SectionUpdateEvent.END_UPDATE, createResultParams());
    }

    private AvailabilityResponse createResultParams() {
        boolean changes = false;
        AvailabilityResponse resultParams = new AvailabilityResponse();
        // Changes are reported when anything was inserted or any item was reported as updated.
        if (this.changed || this.updatedCount > 0) {
            changes = true;
        }
        resultParams.put("changes", changes);
        resultParams.put("refresh", !this.refresh);
        resultParams.put("EOF", this.section.endOfFeed);
        if (this.truncated) {
            resultParams.put("refreshWasShort", true);
        }
        return resultParams;
    }

    @Override
    public final void onError(Exception e) {
        Section.log.warn("exception in section %s: %E", Integer.valueOf(this.section.databaseId), e);
        this.section.notifyObservers(SectionUpdateEvent.EXCEPTION, e);
        this.section.notifyObservers(SectionUpdateEvent.END_UPDATE, createResultParams());
    }
}
