/*
 * Delayed dialog tied to the report activity; its onCancelled is empty, so cancelling starts no
 * extra action.
 */
package flipboard.activities;

import android.app.Activity;

import flipboard.gui.DelayedDialog;

final class ReportIssueDialog extends DelayedDialog {
    final ReportIssueActivity activity;

    ReportIssueDialog(ReportIssueActivity reportIssueActivity, Activity activity, int i) {
        super(activity, i);
        this.activity = reportIssueActivity;
    }

    @Override
    public final void onCancelled() {
    }
}
