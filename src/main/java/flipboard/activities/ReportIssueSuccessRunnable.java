/*
 * Closes the sending dialog and shows a confirmation naming the created issue's key and reporter,
 * reusing the activity's shared dialog builder.
 */
package flipboard.activities;

import flipboard.util.Strings;

final class ReportIssueSuccessRunnable implements Runnable {
	final JiraReportCallback owner;

	ReportIssueSuccessRunnable(JiraReportCallback callback) {
		this.owner = callback;
	}

	@Override
	public final void run() {
		JiraReportCallback callback = this.owner;
		callback.activity.sendingDialog.dismiss();
		// The message must be set before create for it to appear.
		callback.activity.confirmDialogBuilder.setMessage(Strings.format("Created issue with id %s as user %s", callback.issueKey, callback.reporter));
		callback.activity.confirmDialogBuilder.create().show();
	}
}
