package flipboard.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

/**
 * Runs a looper for background tasks and publishes its Handler as the manager's handler.
 */
final class LooperThread extends Thread {
    final FlipboardManager owner;

    LooperThread(FlipboardManager owner, String threadName) {
        super(threadName);
        this.owner = owner;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        Looper.prepare();
        owner.handler = new Handler();
        // handler is set before this notify, so a thread waiting on owner is woken once the
        // handler exists.
        synchronized (owner) {
            owner.notifyAll();
        }
        Looper.loop();
    }
}
