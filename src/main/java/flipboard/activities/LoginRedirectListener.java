/*
 * Sends the user to ReadLaterActivity to log in, first storing the item in the activity's
 * pendingItem.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.content.Intent;

final class LoginRedirectListener implements DialogInterface.OnClickListener {

	LoginRedirectListener(ReadLaterLoginListener loginListener) {
		owner = loginListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.pendingItem = owner.item;
		Intent intent1 = (new Intent(owner.activity, ReadLaterActivity.class)).putExtra("finishOnSuccessfulLogin", true);
		// Request code 1 lets the activity recognise this login when its result returns.
		owner.activity.startActivityForResult(intent1, 1);
	}

	final ReadLaterLoginListener owner;
}
