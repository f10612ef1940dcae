/*
 * Completes a native login request. On success it closes the progress dialog, shows a success
 * toast, passes the result to the login activity, logs the service and finishes the activity; on
 * error it closes the dialog and shows a failure toast.
 */
package flipboard.activities;

import flipboard.app.AppStrings;
import flipboard.gui.DelayedDialog;
import flipboard.gui.FlipboardToast;
import flipboard.model.SectionData;
import flipboard.api.ErrorCallback;
import flipboard.util.Logger;

final class NativeLoginCallback extends ErrorCallback {
	final NativeLoginClickListener owner;
	final DelayedDialog dialog;

	NativeLoginCallback(NativeLoginClickListener owner, DelayedDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onResult(Object result) {
		SectionData data = (SectionData)result;
		this.dialog.dismiss();
		FlipboardToast.showToast(this.owner.activity, this.owner.activity.getString(AppStrings.loginSuccessMessage));
		this.owner.activity.onLoginResult(data);
		Logger.MAIN.info("native login, service: %s", this.owner.activity.serviceId);
		this.owner.activity.finish();
	}

	@Override
	public final void onError(int code, String message) {
		this.dialog.dismiss();
		// The activity stays open so the user can retry; the error code and message are not shown.
		FlipboardToast.showErrorToast(this.owner.activity, this.owner.activity.getString(AppStrings.loginFailedMessage));
	}
}
