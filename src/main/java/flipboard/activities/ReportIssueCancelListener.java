package flipboard.activities;

import android.content.DialogInterface;

/**
 * Unlocks the orientation when its button is tapped.
 */
final class ReportIssueCancelListener implements DialogInterface.OnClickListener {
    final ReportIssueActivity activity;

    ReportIssueCancelListener(ReportIssueActivity reportIssueActivity) {
        this.activity = reportIssueActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.unlockOrientation();
    }
}
