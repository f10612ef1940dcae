/*
 * Progress dialog that, when cancelled, finishes its section activity and then closes itself, so
 * backing out leaves the screen.
 */
package flipboard.activities;

import android.app.Activity;

import flipboard.gui.DelayedDialog;

final class FinishOnCancelDialog extends DelayedDialog {
	final SectionActivity activity;

	FinishOnCancelDialog(SectionActivity activity, Activity owner, String message) {
		super(owner, message);
		this.activity = activity;
	}

	@Override
	public final void onCancelled() {
		SectionActivity sectionActivity = this.activity;
		sectionActivity.finish();
		this.dismiss();
	}
}
