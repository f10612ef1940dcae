/*
 * Code handling these must cover SWITCHAROO as well as SUCCEEDED and FAILED.
 */
package flipboard.api;

/**
 * Outcome of a login with a Flipboard account, sent to the login observer.
 */
public enum ReportStatus {
    SUCCEEDED,
    SWITCHAROO,
    FAILED
}
