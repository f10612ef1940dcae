/*
 * Posted by Section.updateTableOfContents when items are unloaded: loads them from the database,
 * then recomputes the table-of-contents item.
 */
package flipboard.api;

final class SectionRefreshTask implements Runnable {
    final Section section;

    SectionRefreshTask(Section section) {
        this.section = section;
    }

    @Override
    public final void run() {
        this.section.getDatabase().loadSectionItems(this.section);
        this.section.updateTableOfContents();
    }
}
