/*
 * Help button on the login-failure alert: resolves the style's help URL through the manager's
 * getServiceUrl and starts a view intent for it from the login activity.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import flipboard.json.JsonValue;

final class OpenUrlListener implements DialogInterface.OnClickListener {
    final LoginFailureRunnable failureRunnable;
    final JsonValue helpUrl;

    OpenUrlListener(LoginFailureRunnable loginFailureRunnable, JsonValue jsonValue) {
        this.failureRunnable = loginFailureRunnable;
        this.helpUrl = jsonValue;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.failureRunnable.callback.clickListener.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.failureRunnable.manager.getServiceUrl(this.helpUrl))));
    }
}
