/*
 * Network observer that requests a non-forced upload of pending files on any notification,
 * ignoring its arguments.
 */
package flipboard.core;

import flipboard.util.Observer;

final class FlushListener implements Observer {
	final CrashReporter owner;
	FlushListener(CrashReporter owner) {
		this.owner = owner;
	}
	@Override
	public void update(Object observable, Object updateId, Object data) {
		owner.uploader.requestFlush(false);
	}
}
