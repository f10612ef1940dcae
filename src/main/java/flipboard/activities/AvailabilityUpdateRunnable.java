/*
 * Shows the result of a username availability check on the create-account screen. It hides the
 * busy spinner and shows the status icon. The submit button and the icon both follow the
 * response's available flag, and a taken name also gets an error toast carrying the server's
 * reason.
 */
package flipboard.activities;

import android.view.View;
import android.widget.ImageView;

import flipboard.app.DrawableIds;
import flipboard.app.ViewIds;
import flipboard.gui.FLBusyView;
import flipboard.gui.FlipboardToast;
import flipboard.json.AvailabilityResponse;

final class AvailabilityUpdateRunnable implements Runnable {
	final UsernameCheckCallback parent;
	final AvailabilityResponse result;

	AvailabilityUpdateRunnable(UsernameCheckCallback paramUsernameCheckCallback, AvailabilityResponse paramAvailabilityResponse) {
		this.parent = paramUsernameCheckCallback;
		this.result = paramAvailabilityResponse;
	}

	@Override
	public final void run() {
		((FLBusyView) this.parent.parent.activity.findViewById(ViewIds.usernameBusy)).setVisibility(View.GONE);
		ImageView localImageView = (ImageView) this.parent.parent.activity.findViewById(ViewIds.usernameStatus);
		localImageView.setVisibility(View.VISIBLE);
		// The submit button is reached through UsernameFocusListener and follows the same flag, so
		// a taken name leaves it disabled.
		this.parent.parent.submitButton.setEnabled(this.result.getBoolean("available"));
		if (this.result.getBoolean("available")) {
			localImageView.setImageResource(DrawableIds.usernameAvailable);
			return;
		}
		localImageView.setImageResource(DrawableIds.usernameUnavailable);
		String str = this.result.getString("reason");
		FlipboardToast.showErrorToast(this.parent.parent.activity, str);
	}
}
