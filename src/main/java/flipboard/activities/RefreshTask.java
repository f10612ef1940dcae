/*
 * Timer task that asks the session's user to refreshAll, passing false, when it fires.
 */
package flipboard.activities;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
	final TOCActivity activity;

	RefreshTask(TOCActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.session.getUser().refreshAll(false);
	}
}
