/*
 * Deferred update of a download image view's busy state; the visible flag is passed straight to
 * setBusy.
 */
package flipboard.gui;

final class ImageRedrawTask implements Runnable {
    ImageRedrawTask(DownloadImageView view, boolean show) {
        imageView = view;
        visible = show;
    }
    
    final DownloadImageView imageView;
    
    final boolean visible;

    @Override
    public final void run() {
        imageView.setBusy(visible);
    }
}
