package flipboard.gui;

import flipboard.util.ResultCallback;

/**
 * Cancels the image download of the view it is given.
 */
final class DownloadImageRefreshListener implements ResultCallback {
    final SectionView section;

    DownloadImageRefreshListener(SectionView sectionView) {
        section = sectionView;
    }

    @Override
    public final void onResult(Object o) {
        ((DownloadImageView)o).cancelDownload();
    }
}
