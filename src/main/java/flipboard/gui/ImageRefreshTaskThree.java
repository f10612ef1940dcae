/*
 * Runnable that, when run, makes the image view recompute its bitmap rect.
 */
package flipboard.gui;

final class ImageRefreshTaskThree implements Runnable {
    ImageRefreshTaskThree(DownloadImageView view) {
        imageView = view;
    }
    
    final DownloadImageView imageView;

    @Override
    public final void run() {
        imageView.updateBitmapRect();
    }
}
