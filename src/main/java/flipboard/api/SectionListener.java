/*
 * Receives one section's items, metadata, page-end notices and errors from FeedUpdateTask.
 */
package flipboard.api;

import flipboard.model.FeedItem;

public interface SectionListener {
    void onSectionMeta(FeedItem section);
    void onItemReceived(FeedItem item, boolean abbreviated);
    void onPageLoaded(FeedItem tocSection, boolean tocList);
    void onError(Exception e);
}
