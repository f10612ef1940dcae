/*
 * Visitor that casts each visited object to DownloadImageView and cancels its download; any other
 * type throws ClassCastException.
 */
package flipboard.gui;

import flipboard.util.Visitor;

final class DownloadImageRefreshListener implements Visitor {
    final SectionView section;

    DownloadImageRefreshListener(SectionView sectionView) {
        section = sectionView;
    }

    @Override
    public final void visit(Object o) {
        ((DownloadImageView)o).cancelDownload();
    }
}
