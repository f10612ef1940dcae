/*
 * Dialog button handler that sends the issue report by calling sendIssue with null.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class ReportIssueSendListener implements DialogInterface.OnClickListener {
    final ReportIssueActivity activity;

    ReportIssueSendListener(ReportIssueActivity reportIssueActivity) {
        this.activity = reportIssueActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.sendIssue(null);
    }
}
