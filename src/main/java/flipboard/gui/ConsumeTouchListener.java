/*
 * Touch listener that reports every event as handled, so touches on the view it is attached to go
 * no further.
 */
package flipboard.gui;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    ConsumeTouchListener(ContentDrawerAdapter adapter) {
        callback = adapter;
    }
    
    final ContentDrawerAdapter callback;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // consume anything
        return true;
    }
}
