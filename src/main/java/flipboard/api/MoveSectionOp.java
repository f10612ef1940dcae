/*
 * Moves one section within the user's list, then renumbers the list through reorderSections.
 */
package flipboard.api;

final class MoveSectionOp implements DbOperation {
    final User user;
    final int from;
    final int to;

    MoveSectionOp(User u, int from, int to) {
        user = u;
        this.from = from;
        this.to = to;
    }

    @Override
    public boolean execute() {
        Section s = user.sections.remove(from);
        // The target index applies after removal, so moving 0 to 2 in [A,B,C] gives [B,C,A].
        user.sections.add(to, s);
        user.reorderSections(user.sections, true);
        return true;
    }
}
