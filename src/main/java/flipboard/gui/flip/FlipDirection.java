/*
 * Names the two ways a page can turn: forward to the next page or back.
 */
package flipboard.gui.flip;

public enum FlipDirection {
    NEXT, PREVIOUS;
}
