/*
 * Progress dialog for a login in flight; on cancel it cancels the login task held in the shared
 * reference, if one has been stored yet, and then dismisses itself.
 */
package flipboard.activities;

import android.app.Activity;

import flipboard.api.ApiTask;

import java.util.concurrent.atomic.AtomicReference;

final class LoginProgressDialog extends flipboard.gui.DelayedDialog {
    final LoginClickListener clickListener;
    final AtomicReference taskReference;

    LoginProgressDialog(LoginClickListener loginClickListener, Activity activity, int i, AtomicReference atomicReference) {
        super(activity, i);
        this.clickListener = loginClickListener;
        this.taskReference = atomicReference;
    }

    @Override
    public final void onCancelled() {
        // Null when cancel happens before LoginClickListener or a retry has stored the task.
        if (this.taskReference.get() != null) {
            ((ApiTask) this.taskReference.get()).cancel();
        }
        dismiss();
    }
}
