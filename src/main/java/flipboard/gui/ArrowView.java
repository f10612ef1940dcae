/*
 * Fill-only triangle spanning the whole view: the base lies along one edge and the apex sits at
 * the middle of the opposite edge; the colour comes from setColor.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * The triangle of an ActionPopup that points at the anchor. With rotation 0 it points up (popup
 * below the anchor), with 180 it points down (popup above the anchor).
 */
final class ArrowView extends View {
    /**
     * Only 180 flips the arrow; every other value, including 90 or 270, draws it pointing up.
     */
    int rotation;
    private final Paint paint;
    private final Path path;

    /**
     * The byte only selects this overload.
     */
    ArrowView(Context context, byte marker) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        path = new Path();
    }

    final void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The one Path is reset and rebuilt on each draw, so a size change is picked up without
        // allocating.
        path.reset();
        if (rotation == 180) {
            path.moveTo(0, 0);
            path.lineTo(w, 0);
            // Example: width 20 and height 10 give corners (0,0) and (20,0) and the apex at
            // (10,10).
            path.lineTo(w / 2f, h);
        } else {
            path.moveTo(0, h);
            path.lineTo(w, h);
            path.lineTo(w / 2f, 0);
        }
        path.close();
        canvas.drawPath(path, paint);
    }
}
