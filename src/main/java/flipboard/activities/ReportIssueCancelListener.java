package flipboard.activities;

import android.content.DialogInterface;

/**
 * Leaves the report form once the result dialog is acknowledged.
 */
final class ReportIssueCancelListener implements DialogInterface.OnClickListener {
    final ReportIssueActivity activity;

    ReportIssueCancelListener(ReportIssueActivity reportIssueActivity) {
        this.activity = reportIssueActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.closeForm();
    }
}
