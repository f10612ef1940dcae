/*
 * Main-thread step for a failed report: hides the sending dialog, then shows the activity's error
 * dialog with the failure message.
 */
package flipboard.activities;

final class ReportErrorRunnable implements Runnable {
    final JiraReportCallback callback;
    final String message;

    ReportErrorRunnable(JiraReportCallback jiraReportCallback, String str) {
        this.callback = jiraReportCallback;
        this.message = str;
    }

    @Override
    public final void run() {
        this.callback.activity.sendingDialog.dismiss();
        this.callback.activity.errorDialog.setMessage(this.message);
        this.callback.activity.errorDialog.show();
    }
}
