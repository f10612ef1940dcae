/*
 * When the email field is tapped while still empty and the session reports no touch movement, the
 * field's suggestion drop-down is shown.
 */
package flipboard.activities;

import android.view.View;

final class ReportIssueFieldClickListener implements View.OnClickListener {
    final ReportIssueActivity activity;

    ReportIssueFieldClickListener(ReportIssueActivity reportIssueActivity) {
        this.activity = reportIssueActivity;
    }

    @Override
    public final void onClick(View view) {
        if (!this.activity.session.isTouchMoved() && this.activity.emailInput.getText().length() == 0) {
            this.activity.emailInput.showDropDown();
        }
    }
}
