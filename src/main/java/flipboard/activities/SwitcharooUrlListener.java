/*
 * Help button on the switch-account prompt: resolves the style's help URL through the manager's
 * getServiceUrl and opens it with a view intent started from the login activity.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import flipboard.json.JsonValue;

final class SwitcharooUrlListener implements DialogInterface.OnClickListener {
    final SwitcharooRunnable switcharooRunnable;
    final JsonValue helpUrl;

    SwitcharooUrlListener(SwitcharooRunnable switcharooRunnable, JsonValue jsonValue) {
        this.switcharooRunnable = switcharooRunnable;
        this.helpUrl = jsonValue;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.switcharooRunnable.callback.clickListener.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.switcharooRunnable.manager.getServiceUrl(this.helpUrl))));
    }
}
