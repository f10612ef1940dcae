/*
 * Listener that receives a boolean state with an int mode and supplies a title.
 */
package flipboard.gui;

public interface StateListener {
    void onStateChanged(boolean state, int mode);

    String getTitle();
}
