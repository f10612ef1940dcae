/*
 * Sign-in button handler: when no user is logged in it gives haptic feedback, records a "FirstRun
 * SignIn" analytics event and starts LoginActivity for a result with request code 1.
 */
package flipboard.gui.firstrun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.HapticFeedbackConstants;
import android.view.View;

import flipboard.activities.LoginActivity;
import flipboard.api.FlipboardManager;
import flipboard.core.Analytics;

/** Sign in button actions processed by this listener */
final class SignInClickListener implements View.OnClickListener {
    final FirstRunView firstRunView;
    final Context context;

    SignInClickListener(FirstRunView view, Context context1) {
        firstRunView = view;
        context = context1;
    }

    @Override
    public final void onClick(View view) {
        if (!FlipboardManager.app.isLoggedIn()) {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            // The cast requires this listener to be built with an Activity context, otherwise it
            // throws ClassCastException.
            Activity activity = (Activity) context;
            // track the signin event
            Analytics.recordEvent("FirstRun SignIn", null);
            activity.startActivityForResult(
                    new Intent(context, LoginActivity.class),
                    1);
        }
    }
}
