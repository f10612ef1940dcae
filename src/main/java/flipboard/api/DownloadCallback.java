package flipboard.api;

/**
 * Outcome of a static resource download.
 */
public interface DownloadCallback {
    /** Called if the resource is requested, whether or not it was actually downloaded. */
    void onComplete(boolean newVersionDownloaded);
    /**
     * Called on a bad status or an I/O failure.
     */
    void onError(String errorMessage);
}
