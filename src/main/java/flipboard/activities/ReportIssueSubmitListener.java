package flipboard.activities;

import android.content.DialogInterface;

/**
 * Locks the orientation when its button is tapped.
 */
final class ReportIssueSubmitListener implements DialogInterface.OnClickListener {
    final ReportIssueActivity activity;

    ReportIssueSubmitListener(ReportIssueActivity reportIssueActivity) {
        this.activity = reportIssueActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.lockOrientation();
    }
}
