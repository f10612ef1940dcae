package flipboard.activities;

import android.content.DialogInterface;

/**
 * Leaves the report form when the exit dialog is confirmed.
 */
final class ReportIssueSubmitListener implements DialogInterface.OnClickListener {
    final ReportIssueActivity activity;

    ReportIssueSubmitListener(ReportIssueActivity reportIssueActivity) {
        this.activity = reportIssueActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.closeForm();
    }
}
