package flipboard.model;

import flipboard.json.JsonValue;
import java.util.List;
import java.util.Map;

/**
 * Backing store for a snapshot's hidden URLs, muted authors and TOC sections.
 */
public final class CacheIndex extends ModelBase {

    public List hiddenUrlStrings;
    public Map<JsonValue, List<CacheKey>> mutedAuthorsForSectionIdentifiers;

    public boolean coverStoriesHidden;

    public List<ItemProperties> tocSections;
    public List<CacheKey> mutedAuthors;
}
