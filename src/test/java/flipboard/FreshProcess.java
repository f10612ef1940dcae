/*
 * Runs in two steps on every test setup: it waits for the previous app's timer and request threads
 * to finish, and only then nulls or resets the static fields, so any work still running during the
 * wait sees the old instances rather than none.
 */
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
        FlipboardManager old = FlipboardManager.app;
        // The first test has no previous app, so only the resets below run.
        if (old != null) {
            // The old process ends. Its timer can't be cancelled (SharedTimer refuses), so its queued tasks (the TOC's
            // refresh 1 s after each resume) run first, and the requests they started finish: no reply of theirs (a
            // new uid, say) then reaches the next test's app through FlipboardManager.app.
            java.util.concurrent.CountDownLatch drained = new java.util.concurrent.CountDownLatch(1);
            old.timer.schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                    drained.countDown();
                }
            }, 1000);
            java.util.List<?> requests = ReflectionHelpers.getField(old.getApi(), "pendingRequests");
            try {
                drained.await(10, java.util.concurrent.TimeUnit.SECONDS);
                Object[] running;
                // Takes a snapshot of the list under its lock, then joins the threads outside it,
                // so no join holds that lock.
                synchronized (requests) {
                    running = requests.toArray();
                }
                for (Object r : running) {
                    ((Thread) r).join(15000);
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the resets below still run.
                Thread.currentThread().interrupt();
            }
        }
        FlipboardApplication.instance = null;
        FlipboardManager.app = null;
        // Set through reflection, so this works whatever the field's access modifier.
        ReflectionHelpers.setStaticField(flipboard.activities.FlipboardActivity.class, "launchCount", 0);
        ReflectionHelpers.setStaticField(flipboard.widget.FlipboardWidgetManager.class, "instance", null);
    }
}
