/*
 * Negative button of the unfollow confirmation dialog; it only dismisses the dialog and changes
 * nothing else.
 */
package flipboard.gui;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {
	
	final UnfollowClickListener owner;
	
	NegativeClickListener(final UnfollowClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
