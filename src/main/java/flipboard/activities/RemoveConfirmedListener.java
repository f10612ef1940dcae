/*
 * Carries out a confirmed removal by calling mutePost with the item and the activity's section as
 * read at click time.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class RemoveConfirmedListener implements DialogInterface.OnClickListener {
	RemoveConfirmedListener(RemoveConfirmDialogListener dialogListener) {
		listener = dialogListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		listener.request.mutePost(listener.item, listener.activity.section);
	}

	final RemoveConfirmDialogListener listener;
}
