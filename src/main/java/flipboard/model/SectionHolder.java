package flipboard.model;

import java.io.IOException;
import java.util.List;

/**
 * Wraps the user info whose first state is a Snapshot.
 */
public final class SectionHolder extends BaseItem {

    public SectionData userInfo;

    @SuppressWarnings("unchecked")
    public final void loadContent(List list) throws IOException {
        // Needs at least one state; an empty list throws IndexOutOfBoundsException.
        Snapshot snapshot = (Snapshot) this.userInfo.states.get(0);

        snapshot.loadPages(list);
    }
}
