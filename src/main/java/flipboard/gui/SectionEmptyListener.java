package flipboard.gui;

import flipboard.util.ResultCallback;

/**
 * Acts only when the section has no pages left; the result object is ignored.
 */
final class SectionEmptyListener implements ResultCallback {
    final SectionView section;

    SectionEmptyListener(SectionView sectionView) {
        section = sectionView;
    }

    @Override
    public final void onResult(Object o) {
        // Only when no page is left.
        if (section.pages.size() == 0) {
            SectionView.access$600(section);
        }
    }
}
