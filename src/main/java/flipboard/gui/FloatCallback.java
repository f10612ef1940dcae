/*
 * Callback interface that reports progress as a float through onProgress.
 */
package flipboard.gui;

public interface FloatCallback {
    void onProgress(float progress);
}
