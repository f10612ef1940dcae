/*
 * Handles a pick in the account choice dialog by passing the account at the chosen position to the
 * compose activity's selectAccount.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.api.Account;

final class ComposeAccountChoiceListener implements DialogInterface.OnClickListener {
	final ComposeActivity activity;

	ComposeAccountChoiceListener(ComposeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is the clicked row index, so the dialog rows must be in the same order as
		// activity.accounts.
		this.activity.selectAccount((Account) this.activity.accounts.get(which));
	}
}
