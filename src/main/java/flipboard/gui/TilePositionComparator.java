/*
 * Orders views by top edge, then by left edge, giving reading order for grid tiles.
 */
package flipboard.gui;

import android.view.View;

import java.util.Comparator;

final class TilePositionComparator implements Comparator {
    TilePositionComparator(TileDragController owner) {
        controller = owner;
    }
    
    final TileDragController controller;

    @Override
    public final int compare(Object obj, Object obj1) {
        View view = (View) obj;
        View view1 = (View) obj1;
        // For example, tops 0 and 120 give -120, so the upper view sorts first; equal tops fall
        // back to the left edges.
        int l = view.getTop() - view1.getTop();
        if (l == 0) {
            l = view.getLeft() - view1.getLeft();
        }
        return l;
    }
}
