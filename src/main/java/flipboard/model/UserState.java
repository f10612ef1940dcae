package flipboard.model;

import flipboard.json.JsonValue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Tracks seen ids and cache entries in a snapshot, and sets dirty on changes.
 */
public final class UserState extends BaseItem {

    static final JsonValue userKey = JsonValue.fromString("user");

    /**
     * Defaults to the shared "user" key, the same instance for every state.
     */
    public JsonValue type = userKey;
    public int userId;
    public Snapshot state;

    public String revision;

    // set whenever the snapshot content has been changed
    public transient boolean dirty;

    public UserState() {
    }

    // copies the given state's snapshot, or starts an empty one
    public UserState(UserState state) {
        // A null state, or one with no snapshot, gives an empty snapshot.
        this.state = new Snapshot(state == null ? null : state.state);
    }

    // uses the first page of the section as snapshot
    public UserState(SectionHolder holder) {
        // Shares the page object, so changes here also change the section.
        this.state = (Snapshot) holder.userInfo.states.get(0);
    }

    // returns false when the id was already present
    public final boolean addId(final JsonValue uid) {
        // Uses List.add, which always returns true, so duplicates are added and dirty is set each
        // time.
        if (this.state.data.hiddenUrlStrings.add(uid)) {
            this.dirty = true;
            return true;
        }
        return false;
    }

    public final boolean containsId(final JsonValue uid) {
        // Linear scan over the id list.
        return this.state.data.hiddenUrlStrings.contains(uid);
    }

    public final void addItem(ItemProperties item) {
        // Does not set dirty.
        this.state.data.tocSections.add(item);
    }

    public final boolean addEntry(final CacheKey entry , JsonValue keyA) {
        // An entry needs serviceName and either authorId or authorUsername; otherwise it is rejected and false is
        // returned.
        if (entry.authorId != null || entry.authorUsername != null) {
            if (entry.serviceName != null) {
                List entries;
                // A null keyA stores the entry in the plain list; otherwise it goes in the list
                // for that key, created on demand.
                if (keyA == null) {
                    if (this.state.data.mutedAuthors == null) {
                        this.state.data.mutedAuthors = new ArrayList();
                    }
                    entries = (List) this.state.data.mutedAuthors;
                }
                else {
                    if (this.state.data.mutedAuthorsForSectionIdentifiers == null) {
                        this.state.data.mutedAuthorsForSectionIdentifiers = new HashMap();
                    }
                    entries = (List) this.state.data.mutedAuthorsForSectionIdentifiers.get(keyA);
                    if (entries == null) {
                        entries = new ArrayList();
                        this.state.data.mutedAuthorsForSectionIdentifiers.put(keyA, entries);
                    }
                }
                // Duplicates are found with CacheKey.equals, so entries matching on serviceName and authorId
                // or authorUsername are not added twice.
                if (!entries.contains(entry)) {
                    entries.add(entry);
                    this.dirty = true;
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean removeEntry(final CacheKey entry , JsonValue keyA) {
        // A non-null keyA with no map falls back to the plain list.
        final List entries = keyA == null || this.state.data.mutedAuthorsForSectionIdentifiers == null ?
            (List) this.state.data.mutedAuthors :
            (List) this.state.data.mutedAuthorsForSectionIdentifiers.get(keyA);

        if (entries != null && entries.remove(entry)) {
            this.dirty = true;
            return true;
        }
        return false;
    }

    // looks in the plain entries first, then in the entries under keyA
    public final boolean containsEntry(CacheKey entry, JsonValue keyA) {
        // if we have raw entries, check query without index keyA
        if (this.state.data.mutedAuthors != null && this.state.data.mutedAuthors.contains(entry)) {
            return true;
        }

        // check if keyA supplied for a list of items
        if (keyA != null && this.state.data.mutedAuthorsForSectionIdentifiers != null) {
            List entries = (List) this.state.data.mutedAuthorsForSectionIdentifiers.get(keyA);
            if (entries != null && entries.contains(entry)) {
                return true;
            }
        }
        return false; // no match
    }


    public final int getPageNumber() {
        // Throws NumberFormatException when revision is not numeric.
        return this.state.revision == null ? 0 : Integer.parseInt(this.state.revision);
    }

    public final void setPageNumber(int pageNumber) {
        this.state.revision = String.valueOf(pageNumber);
    }
}
