package flipboard.api;

import flipboard.util.KeyExtractor;

/**
 * Turns a SectionRequest into its section id for joining, for example "a,b".
 */
final class SectionIdExtractor implements KeyExtractor {
    final FeedUpdateTask owner;

    SectionIdExtractor(FeedUpdateTask owner) {
        this.owner = owner;
    }

    @Override
    public final String extractKey(Object obj) {
        return ((SectionRequest) obj).section.sectionId;
    }
}
