/*
 * Tile states: normal, editing, and dragging for the tile being moved.
 */
package flipboard.gui;

public enum TileMode {
    normal, editing, dragging;
}
