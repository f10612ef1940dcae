/*
 * Visitor that ignores the visited object and refreshes the section footer only when the section
 * has no pages left.
 */
package flipboard.gui;

import flipboard.util.Visitor;

final class SectionEmptyListener implements Visitor {
    final SectionView section;

    SectionEmptyListener(SectionView sectionView) {
        section = sectionView;
    }

    @Override
    public final void visit(Object o) {
        // Only when no page is left.
        if (section.sectionPages.size() == 0) {
            SectionView.updateFooter(section);
        }
    }
}
