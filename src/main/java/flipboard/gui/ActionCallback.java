/*
 * Single-method callback interface whose onAction takes no arguments and returns nothing.
 */
package flipboard.gui;

public interface ActionCallback {
    void onAction();
}
