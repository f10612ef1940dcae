/*
 * Turns a SectionRequest into its section id, which FeedUpdateTask joins with commas for the
 * sections parameter.
 */
package flipboard.api;

import flipboard.util.Stringifier;

final class SectionIdExtractor implements Stringifier {
    final FeedUpdateTask owner;

    SectionIdExtractor(FeedUpdateTask owner) {
        this.owner = owner;
    }

    @Override
    public final String stringify(Object obj) {
        return ((SectionRequest) obj).section.sectionId;
    }
}
