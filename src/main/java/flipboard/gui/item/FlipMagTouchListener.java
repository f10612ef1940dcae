/*
 * Touch listener that consumes move events and returns false for every other action, so drags
 * never reach the view's own touch handling while taps still do.
 */
package flipboard.gui.item;

import android.view.MotionEvent;
import android.view.View;

final class FlipMagTouchListener implements View.OnTouchListener
{
    final FlipMagView owner;
    
    FlipMagTouchListener(FlipMagView fmView)
    {
        this.owner = fmView;
    }
    
    public final boolean onTouch(View v, MotionEvent e)
    {
        // consume move events, let all other events through
        return e.getAction() == MotionEvent.ACTION_MOVE;
    }
}
