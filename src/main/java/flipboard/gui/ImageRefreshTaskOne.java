/*
 * Runnable that recomputes the image view's bitmap rect when it is run.
 */
package flipboard.gui;

final class ImageRefreshTaskOne implements Runnable {
    ImageRefreshTaskOne(DownloadImageView view) {
        imageView = view;
    }
    
    final DownloadImageView imageView;

    @Override
    public final void run() {
        imageView.updateBitmapRect();
    }
}
