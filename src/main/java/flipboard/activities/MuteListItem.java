package flipboard.activities;

import flipboard.json.JsonValue;
import flipboard.model.CacheKey;

/**
 * Every item starts muted, because the list is built only from keys that are already muted.
 */
final class MuteListItem {
    boolean changed;
    final MuteListAdapter adapter;
    boolean muted;
    CacheKey key;

    MuteListItem(MuteListAdapter muteListAdapter, CacheKey cacheKey) {
        this.adapter = muteListAdapter;
        this.muted = true;
        this.key = cacheKey;
    }

    final String getTitle() {
        // Uses authorDisplayName, then authorUsername, and an empty string when both are null, so the comparator
        // never sees null.
        JsonValue jsonValue = this.key.authorDisplayName != null ? this.key.authorDisplayName : this.key.authorUsername;
        return jsonValue != null ? jsonValue.toString() : "";
    }
}
