/*
 * Long-click listener that reports every long press as handled, so no further long-click action
 * runs for the view.
 */
package flipboard.gui.item;

import android.view.View;

final class FlipMagLongClickListener implements View.OnLongClickListener
{
    final FlipMagView owner;
    
    FlipMagLongClickListener(FlipMagView fmView)
    {
        this.owner = fmView;
    }
    
    public final boolean onLongClick(View v)
    {
        return true;
    }
}
