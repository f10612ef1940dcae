/*
 * Runnable that calls SectionView.reloadInsertingItems for its section when run.
 */
package flipboard.gui;

final class SectionUpdateTask implements Runnable {
    final SectionView section;

    SectionUpdateTask(SectionView sectionView) {
        section = sectionView;
    }

    @Override
    public final void run() {
        SectionView.reloadInsertingItems(section);
    }
}
