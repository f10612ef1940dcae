/*
 * Dialog button listener that reads appDownloadUrl from the manager's style at click time, not
 * when the dialog is built.
 */
package flipboard.api;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import flipboard.json.JsonValue;

/**
 * Update button of the update dialog: opens the configured app download URL.
 */
final class OpenLinkClickListener implements DialogInterface.OnClickListener {
    final FlipboardManager manager;
    final Activity activity;

    OpenLinkClickListener(FlipboardManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // With no download URL in the config, nothing happens.
        JsonValue url = manager.getStyle().appDownloadUrl;
        if (url != null) {
            // The value's string form is parsed as a URI and sent as ACTION_VIEW, so the system
            // picks the app; the dialog and which arguments are not read.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString())));
        }
    }
}
