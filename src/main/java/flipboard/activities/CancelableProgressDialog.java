/*
 * Progress dialog for account creation whose cancel stops the pending request, if one has started,
 * before closing.
 */
package flipboard.activities;

import android.app.Activity;

import flipboard.api.ApiTask;
import flipboard.gui.DelayedDialog;

import java.util.concurrent.atomic.AtomicReference;

final class CancelableProgressDialog extends DelayedDialog {
	final CreateAccountClickListener parent;
	final AtomicReference pending;

	CancelableProgressDialog(CreateAccountClickListener paramCreateAccountClickListener, Activity paramActivity, int paramInt, AtomicReference paramAtomicReference) {
		super(paramActivity, paramInt);
		this.parent = paramCreateAccountClickListener;
		this.pending = paramAtomicReference;
	}

	@Override
	public final void onCancelled() {
		// The reference is filled only after createAccount returns, so a cancel before then just
		// dismisses the dialog.
		if (this.pending.get() != null) {
			((ApiTask) this.pending.get()).cancel();
		}
		dismiss();
	}
}
