/*
 * Widens a button's touch area by the given padding on each side, by installing a TouchDelegate on
 * the button's parent.
 */
package flipboard.gui;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;

final class ExpandTouchAreaTask implements Runnable {
    ExpandTouchAreaTask(FLButton flbutton, Button button, int padding) {
        owner = flbutton;
        this.button = button;
        this.padding = padding;
    }
    
    final FLButton owner;
    
    final Button button;
    
    final int padding;

    @Override
    public final void run() {
        Rect bounds = new Rect();
        // getHitRect gives bounds in the parent's coordinates, which the parent's delegate uses.
        // For example, padding 10 turns 0,0-100,40 into -10,-10-110,50.
        button.getHitRect(bounds);
        bounds.right += padding;
        bounds.left -= padding;
        bounds.top -= padding;
        bounds.bottom += padding;
        TouchDelegate delegate = new TouchDelegate(bounds, button);
        ((View) button.getParent()).setTouchDelegate(delegate);
    }
}
