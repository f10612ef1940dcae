package flipboard.gui;

final class SectionRefreshTask implements Runnable {
    final SectionView section;

    SectionRefreshTask(SectionView sectionView) {
        section = sectionView;
    }

    @Override
    public final void run() {
        // Calls the same access$300 that PageNukeTask calls, here with true and false.
        SectionView.access$300(section, true, false);
    }
}
