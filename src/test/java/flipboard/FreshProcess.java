package flipboard;

import flipboard.api.FlipboardManager;
import flipboard.app.FlipboardApplication;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * On a device every start of the app is a new process. Robolectric runs many tests in one JVM, so before each test's
 * Application is created this clears the process-wide state the previous test's app left behind: the two singletons
 * (whose constructors throw on a second instance), the activities' launch count and the widget manager. The other singletons are made
 * anew by each boot.
 */
public final class FreshProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        FlipboardApplication.instance = null;
        FlipboardManager.app = null;
        ReflectionHelpers.setStaticField(flipboard.activities.FlipboardActivity.class, "launchCount", 0);
        ReflectionHelpers.setStaticField(flipboard.widget.FlipboardWidgetManager.class, "instance", null);
    }
}
