/*
 * Carries out a confirmed deletion by calling mutePost on the stored user with the stored item.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.api.Section;

final class DeleteConfirmedListener implements DialogInterface.OnClickListener {
	DeleteConfirmedListener(DeleteConfirmDialogListener dialogListener) {
		listener = dialogListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The section is null here, whereas RemoveConfirmedListener passes the activity's current
		// section.
		listener.request.mutePost(listener.item, (Section) null);
	}

	final DeleteConfirmDialogListener listener;
}
