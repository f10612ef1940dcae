/*
 * Receives progress from an issue report submission: it records the resolved reporter name and the
 * created issue key, and forwards error, success and screenshot-failure outcomes to the main
 * thread as runnables that update the report activity's dialogs.
 */
package flipboard.activities;

import flipboard.api.ReportListener;

final class JiraReportCallback implements ReportListener {
    String issueKey;
    final ReportIssueActivity activity;
    final String subject;
    String reporter;

    JiraReportCallback(ReportIssueActivity reportIssueActivity, String str) {
        this.activity = reportIssueActivity;
        this.subject = str;
        // Fixed default reporter, kept unless onUserResolved supplies a name.
        this.reporter = "jira-bot";
    }

    @Override
    public final void onUserResolved(String str) {
        this.reporter = str;
    }

    @Override
    public final void onStarted() {
    }

    @Override
    public final void onIssueCreated(String str) {
        this.issueKey = str;
    }

    @Override
    public final void onError(String str) {
        // Logged at once on the calling thread; the dialog work is deferred to the main thread.
        ReportIssueActivity.log.info("Error: " + str, new Object[0]);
        this.activity.session.runOnMainThread(new ReportErrorRunnable(this, str));
    }

    @Override
    public final void onSuccess() {
        this.activity.session.runOnMainThread(new ReportIssueSuccessRunnable(this));
    }

    @Override
    public final void onScreenshotFailed(String str) {
        this.activity.session.runOnMainThread(new ReportIssueNoScreenshotRunnable(this, str));
    }
}
