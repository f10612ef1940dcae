/*
 * Inserts a section into the user's in-memory section list at a computed index.
 */
package flipboard.api;

final class InsertSectionOp implements DbOperation {
    final User user;
    final Section section;
    final int position;

    InsertSectionOp(User db, Section s, int position) {
        user = db;
        section = s;
        this.position = position;
    }

    @Override
    public boolean execute() {

        final int insertpos;
        // Cover stories always go first. Otherwise a position of 0 or less appends, so position 0
        // with three sections inserts at index 3.
        if (section == user.coverStories) {
            insertpos = 0;
        } else {
            insertpos = position > 0 ? position : user.sections.size();
        }

        user.sections.add(insertpos, section);

        return true;
    }
}
