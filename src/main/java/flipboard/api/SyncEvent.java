package flipboard.api;

/**
 * Events that User sends to its observers about syncs and account changes.
 */
public enum SyncEvent {
    SECTIONS_CHANGED,
    SYNC_STARTED,
    SYNC_FAILED,
    SYNC_SUCCEEDED,
    ACCOUNT_ADDED,
    ACCOUNT_REMOVED
}
