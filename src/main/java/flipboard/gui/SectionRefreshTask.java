package flipboard.gui;

final class SectionRefreshTask implements Runnable {
    final SectionView section;

    SectionRefreshTask(SectionView sectionView) {
        section = sectionView;
    }

    @Override
    public final void run() {
        // Calls the same handleFlipEnd that PageNukeTask calls, here with true and false.
        SectionView.handleFlipEnd(section, true, false);
    }
}
