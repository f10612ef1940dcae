/*
 * Runnable that recomputes the download image view's bitmap rect.
 */
package flipboard.gui;

final class ImageRefreshTaskTwo implements Runnable {
    ImageRefreshTaskTwo(DownloadImageView view) {
        imageView = view;
    }
    
    final DownloadImageView imageView;

    @Override
    public final void run() {
        imageView.updateBitmapRect();
    }
}
