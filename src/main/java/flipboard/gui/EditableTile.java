/*
 * Contract for tiles that can be dragged and switched between normal, editing and dragging modes.
 */
package flipboard.gui;

import android.view.View;

public interface EditableTile {
    public abstract View getTileView();
    
    public abstract boolean isEditable();
    
    public abstract void setEditState(TileMode newMode, boolean force);
}
