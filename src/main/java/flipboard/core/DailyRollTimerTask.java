/*
 * Daily timer task: each run increments the launch count and renews the session id.
 */
package flipboard.core;

import java.util.TimerTask;

final class DailyRollTimerTask extends TimerTask {
	final CrashReporter owner;
	DailyRollTimerTask(CrashReporter owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.updateLaunchCount();
	}
}
