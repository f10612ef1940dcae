/*
 * Crash reporter listener whose getUserID reads the manager's current user at report time. With no
 * user logged in it returns null, so the report carries no user id.
 */
package flipboard.api;

import android.app.Activity;

import net.hockeyapp.android.CrashManagerListener;

/**
 * Crash reporting settings for HockeyApp: reports carry the current user's uid.
 */
final class CrashReportListener extends CrashManagerListener {
    final FlipboardManager manager;
    final Activity activity;

    CrashReportListener(FlipboardManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final String getUserID() {
        User user = manager.getUser();
        return user != null ? user.uid : null;
    }
}
