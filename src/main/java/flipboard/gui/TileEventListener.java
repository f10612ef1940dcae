/*
 * Callbacks for tiles being added, removed, or moved from one index to another.
 */
package flipboard.gui;

public interface TileEventListener {
    public abstract void onTileAdded(Object tile);

    public abstract void onTileRemoved(Object tile);

    public abstract void onTileMoved(int fromIndex, int toIndex);
}
