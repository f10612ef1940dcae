/*
 * Renumbers all sections consecutively, collecting those whose position changes, and resorts the
 * user's list when the collected list is non-empty.
 */
package flipboard.api;

import java.util.List;

final class UpdatePositionsOp implements DbOperation {
    final User user;
    final List<Section> allSections;
    final List<Section> changedSections;

    UpdatePositionsOp(User user, List<Section> allSections, List<Section> changedSections) {
        this.user = user;
        this.allSections = allSections;
        this.changedSections = changedSections;
    }

    @Override
    public boolean execute() {
        boolean z = false;
        // Requires a non-empty list. Numbering starts at 0 when the first section's
        // normalizeCoverStories returns true, else at 1. Starting at 1 with positions [1,3,3],
        // only the second section changes, to 2.
        int i = allSections.get(0).normalizeCoverStories() ? 0 : 1;
        for (Section s : allSections) {
            if (s.position != i) {
                s.position = i;
                changedSections.add(s);
            }
            i++;
        }
        if (changedSections.size() > 0) {
            user.sortSections();
            z = true;
        }
        return z;
    }
}
