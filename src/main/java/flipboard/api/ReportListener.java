/*
 * Callbacks carry nothing, an identifier string or a message; onError and onScreenshotFailed both
 * report failures as text.
 */
package flipboard.api;

/**
 * Follows the progress of an issue report sent with FlipboardManager.reportIssue.
 */
public interface ReportListener {
    void onUserResolved(String user);

    void onStarted();

    void onIssueCreated(String issueKey);

    void onError(String message);

    void onSuccess();

    void onScreenshotFailed(String message);
}
