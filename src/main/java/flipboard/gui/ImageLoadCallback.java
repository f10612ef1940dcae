/*
 * Listener for an image load's lifecycle: its start, each download state change, and its finish.
 */
package flipboard.gui;

import flipboard.core.DownloadState;

public interface ImageLoadCallback {
    public abstract void onStart();
    
    public abstract void onStateChanged(DownloadState state);
    
    public abstract void onFinish();
}
