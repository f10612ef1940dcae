package flipboard;

import flipboard.api.FlipboardManager;
import flipboard.app.FlipboardApplication;
import flipboard.core.CrashReporter;
import flipboard.core.DownloadCache;
import flipboard.core.ImageStoreHolder;
import flipboard.core.NetworkManager;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * On a device every start of the app is a new process. Robolectric runs many tests in one JVM, so before each test's
 * Application is created this clears the process-wide singletons the previous test's app left behind.
 */
public final class FreshProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        FlipboardApplication.instance = null;
        FlipboardManager.app = null;
        NetworkManager.instance = null;
        DownloadCache.instance = null;
        ImageStoreHolder.instance = null;
        CrashReporter.instance = null;
    }
}
