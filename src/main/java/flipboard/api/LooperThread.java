/*
 * Background-priority HandlerThread whose only job is to give FlipboardManager a handler on its
 * own looper; code waiting on the manager's monitor resumes after onLooperPrepared has assigned
 * it.
 */
package flipboard.api;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

/**
 * Runs a looper for background tasks and publishes its Handler as the manager's handler.
 */
final class LooperThread extends HandlerThread {
    final FlipboardManager owner;

    LooperThread(FlipboardManager owner, String threadName) {
        super(threadName, Process.THREAD_PRIORITY_BACKGROUND);
        this.owner = owner;
    }

    @Override
    protected void onLooperPrepared() {
        // The no-argument Handler binds to the calling thread's looper, and onLooperPrepared runs
        // on this thread, so work posted to it runs here.
        owner.handler = new Handler();
        // handler is set before this notify, so a thread waiting on owner is woken once the
        // handler exists.
        synchronized (owner) {
            owner.notifyAll();
        }
    }
}
