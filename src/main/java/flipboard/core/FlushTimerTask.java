/*
 * Periodic task: on an idle network it closes the current file and requests a non-forced upload.
 * Above 2 MB pending it trims the lowest-numbered pending files.
 */
package flipboard.core;

import java.util.TimerTask;

final class FlushTimerTask extends TimerTask {
	final CrashReporter owner;
	FlushTimerTask(CrashReporter owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		NetworkManager network = NetworkManager.instance;
		if (network.isIdle()) {
			owner.uploader.flushCurrentFile();
			owner.uploader.requestFlush(false);
		}
		if (owner.pendingBytes > 2 * 1024 * 1024L / 1) {
			owner.uploader.trimPending();
		}
	}
}
