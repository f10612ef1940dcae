/*
 * On FAILED, UpdateSyncCallback also passes the error message to the observer.
 */
package flipboard.api;

/**
 * Outcome of updating the account profile, sent to the update observer.
 */
public enum UpdateResult {
    SUCCEEDED,
    FAILED
}
