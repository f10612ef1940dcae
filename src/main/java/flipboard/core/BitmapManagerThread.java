package flipboard.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

/**
 * Runs a looper and publishes its Handler on owner.
 */
final class BitmapManagerThread extends Thread {
	final ImageStoreHolder owner;

	BitmapManagerThread(ImageStoreHolder owner, String threadName) {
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
			owner.notify();
		}
		Looper.loop();
	}
}
