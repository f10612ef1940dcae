/*
 * Two constants only; the enum carries no error message or code.
 */
package flipboard.api;

/**
 * Outcome of creating a Flipboard account, sent to the create-account observer.
 */
public enum SubmitResult {
    SUCCEEDED,
    FAILED
}
