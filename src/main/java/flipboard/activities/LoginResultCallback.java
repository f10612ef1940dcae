/*
 * Observer for a login outcome: the first argument is taken as the manager, the second as the
 * status and, on failure, the third as the message. Success clears the first-launch flag, opens
 * TOCActivity, sets the logged-in result and finishes the login activity. SWITCHAROO and FAILED
 * dismiss the progress dialog and post a runnable to the main thread, one to prompt before
 * retrying, the other to show the error.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.core.Analytics;
import flipboard.json.AvailabilityResponse;
import flipboard.api.FlipboardManager;
import flipboard.api.ReportStatus;
import flipboard.util.Observer;

import java.util.concurrent.atomic.AtomicReference;

final class LoginResultCallback implements Observer {
    final LoginClickListener clickListener;
    final AtomicReference taskReference;
    final String email;
    final String password;

    LoginResultCallback(LoginClickListener loginClickListener, AtomicReference atomicReference, String str, String str2) {
        this.clickListener = loginClickListener;
        this.taskReference = atomicReference;
        this.email = str;
        this.password = str2;
    }

    @Override
    public final void update(Object obj, Object obj2, Object obj3) {
        FlipboardManager flipboardManager = (FlipboardManager) obj;
        // Any other status is ignored and leaves the progress dialog showing.
        switch ((ReportStatus) obj2) {
            case SUCCEEDED:
                flipboardManager.clearFirstLaunch();
                Intent intent = new Intent(this.clickListener.activity, TOCActivity.class);
                intent.addFlags(67108864);
                this.clickListener.activity.startActivity(intent);
                // Set before finish so the caller receives RESULT_LOGGED_IN.
                this.clickListener.activity.setResult(LoginActivity.RESULT_LOGGED_IN);
                this.clickListener.activity.finish();
                this.clickListener.progressDialog.dismiss();
                Analytics.recordEventWithData("FlipLogin Succeeded", "service", "flipboard");
                return;
            case SWITCHAROO:
                this.clickListener.progressDialog.dismiss();
                // The credentials saved in this callback let SwitcharooRunnable repeat the login
                // with the third argument true.
                flipboardManager.runOnMainThread(new SwitcharooRunnable(this, flipboardManager));
                return;
            case FAILED:
                String str = (String) obj3;
                this.clickListener.progressDialog.dismiss();
                flipboardManager.runOnMainThread(new LoginFailureRunnable(this, flipboardManager, str));
                // The failure event records the service name and the server message.
                AvailabilityResponse availabilityResponse = new AvailabilityResponse();
                availabilityResponse.put("service", "flipboard");
                availabilityResponse.put("errorMsg", str);
                Analytics.recordEvent("FlipLogin Failed", availabilityResponse);
                return;
            default:
                return;
        }
    }
}
