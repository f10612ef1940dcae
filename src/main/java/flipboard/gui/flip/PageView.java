/*
 * Holds a captured page bitmap and whether it came from a cache.
 */
package flipboard.gui.flip;

import android.graphics.Bitmap;

public final class PageView {
    public final Bitmap bitmap;
    public final boolean fromCache;

    public PageView(Bitmap bitmap, boolean fromCache) {
        this.bitmap = bitmap;
        this.fromCache = fromCache;
    }
}
