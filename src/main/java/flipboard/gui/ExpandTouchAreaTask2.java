/*
 * Enlarges a button's touch area by a fixed padding on all four sides by installing a
 * TouchDelegate on the button's parent.
 */
package flipboard.gui;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;

final class ExpandTouchAreaTask2 implements Runnable {
    final Button button;
    final FLToggleButton toggle;
    final int padding;

    ExpandTouchAreaTask2(FLToggleButton toggleButton, Button buttonView, int paddingPixels) {
        toggle = toggleButton;
        button = buttonView;
        padding = paddingPixels;
    }

    @Override
    public final void run() {
        // Expand the touch hot area for the button.
        Rect touchAreaRect = new Rect();

        // The hit rect is in the parent's coordinates, which is why the delegate goes on the
        // parent. Example: padding 10 turns 0,0,50,30 into -10,-10,60,40.
        button.getHitRect(touchAreaRect);
        touchAreaRect.right += padding;
        touchAreaRect.left -= padding;
        touchAreaRect.top -= padding;
        touchAreaRect.bottom += padding;

        TouchDelegate touchDelegate = new TouchDelegate(touchAreaRect, button);
        ((View) button.getParent()).setTouchDelegate(touchDelegate);
    }
}
