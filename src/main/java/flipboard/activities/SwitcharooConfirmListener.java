/*
 * Continue button on the switch-account prompt: repeats the login with the saved credentials and
 * third argument true, stores the new task in the shared reference so cancelling the progress
 * dialog can stop it, and shows that dialog again.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class SwitcharooConfirmListener implements DialogInterface.OnClickListener {
    final SwitcharooRunnable switcharooRunnable;

    SwitcharooConfirmListener(SwitcharooRunnable switcharooRunnable) {
        this.switcharooRunnable = switcharooRunnable;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.switcharooRunnable.callback.taskReference.set(this.switcharooRunnable.manager.login(this.switcharooRunnable.callback.email, this.switcharooRunnable.callback.password, true, this.switcharooRunnable.callback.clickListener.activity.loginSession));
        this.switcharooRunnable.callback.clickListener.progressDialog.show();
    }
}
