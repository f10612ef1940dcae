/*
 * Takes a result holding commentary layouts and matches each one by id to a feed item from a map.
 * It binds the item's stats, a liked-by-the-user flag and an expiry time, then asks every listed
 * item view to update. Ids with no matching item are logged and skipped, and errors are logged.
 */
package flipboard.gui;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import flipboard.api.ItemCallback;
import flipboard.api.User;
import flipboard.gui.item.FeedItemView;
import flipboard.model.ChildList;
import flipboard.model.ExtendedRef;
import flipboard.model.FeedItem;
import flipboard.model.Layout;
import flipboard.util.Logger;

final class CommentaryCallback implements ItemCallback {
    final SectionView section;
    final Map itemsById;
    final long startTime;
    final List commentaryItems;

    CommentaryCallback(SectionView newValue, Map map, long l, List list) {
        section = newValue;
        itemsById = map;
        startTime = l;
        commentaryItems = list;
    }

    @Override
    public final void onResult(Object o) {
        ChildList commentary = (ChildList) o;
        // When the result or its items are null, nothing is bound and no view is updated.
        if (commentary != null && commentary.items != null) {
            Iterator<Layout> i = commentary.items.iterator();
            while (i.hasNext()) {
                Layout commentaryItem = i.next();
                // itemsById is the map given at construction; an id missing from it yields null
                // here.
                FeedItem item = (FeedItem)itemsById.get(commentaryItem.id);
                if (item == null) {
                    Logger logger = SectionView.log;
                    Object[] objectArray = new Object[1];
                    objectArray[0] = commentaryItem.id;
                    logger.warn("Null item for %s", objectArray);
                } else {
                    User user = section.user;
                    boolean myItem = false;
                    // myItem becomes true once any "like" ref belongs to one of the section user's
                    // accounts, and the scan stops at that first match.
                    Iterator<ExtendedRef> j = commentaryItem.commentary.iterator();
                    for (;;) {
                        if (!j.hasNext()) break;
                        ExtendedRef ref = j.next();
                        if ("like".equals(ref.type.toString()) && user.hasAccount(ref.service, ref.userId)) {
                            myItem = true;
                            break;
                        }
                    }
                    // ttl is an offset from startTime. Example: 5 seconds gives startTime
                    // + 5000 ms.
                    item.bindStats(commentaryItem, myItem, startTime + (commentaryItem.ttl * 1000L));
                }
            }
            
            // Views update only after the loop has bound every item, so each view reads its final
            // stats.
            Iterator<FeedItemView> k = commentaryItems.iterator();
            while (k.hasNext()) {
                FeedItemView commentaryItem = k.next();
                commentaryItem.updateView();
            }
        } else {
            Logger logger = SectionView.log;
        }
    }

    @Override
    public final void onError(String legacyCallingErrorMethod) {
        // The error text is only logged; no item is bound and no view is updated.
        SectionView.log.error("Failed to get commentary: %s", legacyCallingErrorMethod);
    }
}
