/*
 * Runs on the main thread after a failed account creation. It closes the progress dialog and shows
 * an alert with the failure message and an OK button that only closes it. A more-info button is
 * added when the style defines an account help link.
 */
package flipboard.activities;

import android.app.AlertDialog;

import flipboard.api.FlipboardManager;
import flipboard.app.AppStrings;
import flipboard.json.JsonValue;

final class ErrorDialogRunnable implements Runnable {
	final CreateAccountCallback parent;
	final FlipboardManager context;
	final String message;

	ErrorDialogRunnable(CreateAccountCallback paramCreateAccountCallback, FlipboardManager paramFlipboardManager, String paramString) {
		this.parent = paramCreateAccountCallback;
		this.context = paramFlipboardManager;
		this.message = paramString;
	}

	@Override
	public final void run() {
		this.parent.parent.dialog.dismiss();
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.parent.parent.activity).setTitle(this.parent.parent.activity.getString(AppStrings.createAccountFailed)).setPositiveButton(AppStrings.okLabel, null);
		JsonValue localJsonValue = this.context.getStyle().accountHelpUrl;
		// The help button appears only when accountHelpUrl is set, and its listener opens that
		// link.
		if (localJsonValue != null) {
			localBuilder.setNeutralButton(AppStrings.moreInfo, new OpenUrlClickListener(this, localJsonValue));
		}
		localBuilder.setMessage(this.message);
		localBuilder.create().show();
	}
}
