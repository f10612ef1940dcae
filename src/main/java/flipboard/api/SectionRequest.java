/*
 * Mutable record: the first three fields are fixed at construction, while itemCount starts at zero
 * and is the only field that changes.
 */
package flipboard.api;

/**
 * One section queued in a FeedUpdateTask: the section, the id to page from (null for a refresh),
 * the listener that receives its items, and how many items arrived for it.
 */
final class SectionRequest {
    final Section section;
    final String maxId;
    final SectionListener listener;
    int itemCount;

    SectionRequest(Section section, String maxId, SectionListener listener) {
        this.section = section;
        this.maxId = maxId;
        this.listener = listener;
    }
}
