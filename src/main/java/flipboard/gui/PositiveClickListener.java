/*
 * Confirm button of the unfollow dialog: logs the user out through the drawer view, then dismisses
 * the dialog.
 */
package flipboard.gui;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {
	final UnfollowClickListener owner;

	PositiveClickListener(final UnfollowClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.drawerView.logout();
		dialog.dismiss();
	}
}
