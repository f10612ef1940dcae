/*
 * Maps each state of an image download onto the view through setBitmap: a bitmap, a message, and a
 * flag. Interim and failure states keep the current bitmap. Ready replaces it with the downloaded
 * image, after content type and size checks.
 */
package flipboard.gui;

import flipboard.core.Download;
import flipboard.core.DownloadListener;
import flipboard.core.DownloadState;
import flipboard.core.ImageData;
import flipboard.core.ImageStoreHolder;
import flipboard.util.Logger;

final class ImageStateHandler extends DownloadListener {
    final DownloadImageView imageView;
    ImageStateHandler(DownloadImageView view) {
        imageView = view;
    }
    
    
    @Override public final void update(Object source, Object state, Object arg) {
        Download d = (Download) source;
        DownloadState s = (DownloadState) state;
        ImageData data = (ImageData) arg;
        
        // Every state is passed to notifyFailed before the switch, not only failure states.
        imageView.notifyFailed(s);
        switch (s) {
        case Loading:
            // Interim states hand back the current bitmap with a fresh retain, so only the message
            // and flag change.
            imageView.setBitmap(ImageStoreHolder.instance.retain(imageView.bitmap), null, true);
            break;
        case Ready:
            String ctype = data.getContentType();
            // A missing content type is accepted; only a type present and outside image/, such as
            // text/html, is rejected.
            if (ctype != null && !ctype.startsWith("image/")) {
                Logger.MAIN.warn("bad image content type: %s, %s", ctype, data);
                imageView.setBitmap(null, "bad ctype: " + ctype, false);
            } else {
                long len = data.getLength();
                // 10485760 bytes is 10 MiB. Anything larger is refused, and the view gets no
                // bitmap.
                if (len > 10485760L) {
                    imageView.setBitmap(null, "too big: " + len, false);
                } else {
                    synchronized(imageView) {
                        // Only the view's current observer detaches itself; the view's load
                        // listener hears of the image once its rects are computed (onStart).
                        if (imageView.observer == this) {
                            d.removeListener(this);
                            imageView.observer = null;
                        }
                    }
                    imageView.setBitmap(ImageStoreHolder.instance.acquire(d, !imageView.downsampleAllowed), null, false);
                }
            }
    
            break;
        case Failed:
            // Failed is the only branch that also calls notifyReady after setting its message.
            imageView.setBitmap(ImageStoreHolder.instance.retain(imageView.bitmap), "Failed", false);
            imageView.notifyReady();
            break;
        case Paused:
            imageView.setBitmap(ImageStoreHolder.instance.retain(imageView.bitmap), "Paused", false);
            break;
        case Timeout:
            imageView.setBitmap(ImageStoreHolder.instance.retain(imageView.bitmap), "Timeout", false);
            break;
        case NotFound:
            // NotFound drops the current bitmap instead of keeping it.
            imageView.setBitmap(null, "not found", false);
            break;
        default:
            // Any other state keeps the bitmap and sets the flag the same way Loading does.
            imageView.setBitmap(ImageStoreHolder.instance.retain(imageView.bitmap), null, true);
            break;
        }
    }
}
