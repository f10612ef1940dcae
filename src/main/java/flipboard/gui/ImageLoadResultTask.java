/*
 * Applies an image result to a DownloadImageView. It swaps in the new cache entry and releases the
 * old one, marks the view unsized, may schedule a layout pass, sets or clears the debug label,
 * redraws, and updates the busy state.
 */
package flipboard.gui;

import flipboard.core.CacheEntry;
import flipboard.core.ImageStoreHolder;

final class ImageLoadResultTask implements Runnable {
    ImageLoadResultTask(DownloadImageView view, CacheEntry newEntry, String imageUrl, boolean show) {
        imageView = view;
        image = newEntry;
        url = imageUrl;
        visible = show;
    }
    
    final DownloadImageView imageView;
    
    final CacheEntry image;
    
    final String url;
    
    final boolean visible;

    @Override
    public final void run() {
        // If the view already holds this same entry, the incoming reference is released instead of
        // being installed a second time.
        if (image != imageView.bitmap) {
            if (imageView.bitmap != null) {
                imageView.bitmap.release();
                imageView.bitmap = null;
            }
            imageView.bitmap = image;
            imageView.sized = false;
            // A layout pass is scheduled only when offset is -1, 0 or 1 and no layout is already
            // pending.
            if (image != null && imageView.offset >= -1 && imageView.offset <= 1 && !imageView.isLayoutRequested()) {
                ImageStoreHolder.instance.post(new ImageLayoutTask(this));
            }
        } else if (image != null) {
            image.release();
        }
        
        // The URL is kept as a label only while the imagesTag log tag is enabled; otherwise the
        // label is cleared.
        imageView.label = DownloadImageView.imagesTag.isEnabled() ? url : null;
        imageView.invalidate();
        imageView.setBusy(visible);
    }
}
