/*
 * Single-method callback interface whose onTriggered takes no arguments and returns nothing.
 */
package flipboard.gui;

public interface Callback {
    void onTriggered();
}
