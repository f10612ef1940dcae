/*
 * Timer task that posts a DELAY_TIMER_FIRED event to its search controller once the typing pause
 * ends.
 */
package flipboard.gui;

import java.util.TimerTask;

final class DelayTimerTask extends TimerTask {
	
	final SearchBoxController owner;
	
	DelayTimerTask(SearchBoxController owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.dispatchEvent(SearchEvent.DELAY_TIMER_FIRED);
	}
	
}
