package flipboard.core;

/**
 * the various download states.
 *
 * @see Download
 * @see DownloadListener
 */

public enum DownloadState {
    /**
     * initial state
     */
    Pending,
    Scheduled,
    Loading,
    Paused,
    /**
     * download timed out
     */
    Timeout,
    /**
     * download failed
     */
    Failed,
    /**
     * download successful (data set)
     */
    Ready,
    /**
     * Reported when the resource does not exist, as distinct from Failed.
     */
    NotFound
}
