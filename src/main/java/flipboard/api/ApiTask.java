/*
 * Base for API calls that each run once on their own background thread. Subclasses store their
 * arguments, call start(), and do the network work in execute().
 */
package flipboard.api;

import android.os.Process;

import flipboard.util.Logger;

public abstract class ApiTask extends Thread {
    final User request;
    final FlapApi client;

    protected ApiTask(FlapApi client, User request) {
        this.client = client;
        this.request = request;
        // Each task gets a thread name from the client's running requestCount, which it also
        // increments.
        setName("flap-" + client.requestCount++);
    }

    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        try {
            execute();
        } catch (Throwable e) {
            Logger.MAIN.error(e);
        }
    }

    protected abstract void execute();

    /**
     * No subclass here overrides this, so it always logs a warning and returns false.
     */
    public boolean cancel() {
        FlapApi.log.warn("Don't know how to cancel this request: %s", getClass().getName());
        return false;
    }
}
