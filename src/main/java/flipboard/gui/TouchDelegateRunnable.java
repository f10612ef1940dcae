/*
 * Widens the badge's touch target: takes the badge's hit rect in the tile's coordinates, grows it
 * by padding on every side and installs a TouchDelegate on the tile that forwards touches there to
 * the badge.
 */
package flipboard.gui;

import android.graphics.Rect;
import android.view.TouchDelegate;

final class TouchDelegateRunnable implements Runnable {
    final TileContainer tile;
    final int padding;

    TouchDelegateRunnable(TileContainer tile, int padding) {
        this.tile = tile;
        this.padding = padding;
    }

    @Override
    public final void run() {
        Rect badgeRect = new Rect();
        tile.badge.getHitRect(badgeRect);
        // Example: a hit rect of (-20, -20, 20, 20) with padding 10 becomes (-30, -30, 30, 30).
        badgeRect.right  += padding;
        badgeRect.left   -= padding;
        badgeRect.top    -= padding;
        badgeRect.bottom += padding;
        TouchDelegate touchDelegate = new TouchDelegate(badgeRect, tile.badge);
        tile.setTouchDelegate(touchDelegate);
    }
}
