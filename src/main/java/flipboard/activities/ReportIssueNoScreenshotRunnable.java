/*
 * Reports an issue created without a screenshot: it closes the sending dialog and shows a
 * confirmation with the issue key, the reporter and the reason.
 */
package flipboard.activities;

import flipboard.util.Strings;

final class ReportIssueNoScreenshotRunnable implements Runnable {
	final JiraReportCallback owner;
	final String reason;

	ReportIssueNoScreenshotRunnable(JiraReportCallback callback, String reason) {
		this.owner = callback;
		this.reason = reason;
	}

	@Override
	public final void run() {
		final JiraReportCallback callback = this.owner;
		final String failureReason = this.reason;
		callback.activity.sendingDialog.dismiss();
		// The shared builder gets its message before create, so each dialog shows the latest text.
		callback.activity.confirmDialogBuilder.setMessage(Strings.format("Created issue with id %s as user %s. No screenshot uploaded because %s", callback.issueKey, callback.reporter, failureReason));
		callback.activity.confirmDialogBuilder.create().show();
	}
}
