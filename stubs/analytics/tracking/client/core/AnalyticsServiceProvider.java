/*
 * One lazily made provider per process; each lifecycle call only logs the activity's class name at
 * debug level.
 */
package analytics.tracking.client.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the third-party activity-tracking client the app was built against (no library of
 * that name is available). It keeps the calls the app makes and only logs the activity lifecycle
 * it is told about; nothing is sent anywhere.
 */
public final class AnalyticsServiceProvider {
    private static final String TAG = "AnalyticsService";
    private static AnalyticsServiceProvider instance;

    private AnalyticsServiceProvider() {
    }

    /** One provider per process, made on first use. */
    public static synchronized AnalyticsServiceProvider getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsServiceProvider();
        }
        return instance;
    }

    public void activityCreated(Activity activity) {
        Log.d(TAG, "created: " + activity.getClass().getName());
    }

    public void activityResumed(Activity activity) {
        Log.d(TAG, "resumed: " + activity.getClass().getName());
    }

    public void activityDestroyed(Activity activity) {
        Log.d(TAG, "destroyed: " + activity.getClass().getName());
    }
}
