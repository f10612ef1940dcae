/*
 * Dialog button handler that only closes the dialog it belongs to; the stored activity is not
 * touched.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final ServiceSettingsActivity activity;

	DismissDialogListener(ServiceSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
