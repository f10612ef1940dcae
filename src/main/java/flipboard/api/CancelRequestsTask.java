/*
 * Removes and cancels every queued FeedUpdateTask that belongs to one session. The whole scan runs
 * under the pendingRequests lock, so the list cannot change between the index checks and the
 * removals.
 */
package flipboard.api;

final class CancelRequestsTask implements Runnable {

	final User session;
	final FlapApi api;

	CancelRequestsTask(FlapApi api, User session) {
		this.api = api;
		this.session = session;
	}

	public final void run() {
		FlapApi.log.info("canceling update requests for: %s: %d to choose from ...", this.session, this.api.pendingRequests.size());
		synchronized (this.api.pendingRequests) {
			int index = this.api.pendingRequests.size();
			// Walks from the end so that remove(index) never shifts an entry not yet visited; a
			// list of 3 is checked at indices 2, 1, 0.
			while (--index >= 0) {
				FeedUpdateTask r = (FeedUpdateTask) this.api.pendingRequests.get(index);
				// Identity comparison: only tasks created for this exact User object are canceled.
				if (r.session == this.session) {
					this.api.pendingRequests.remove(index);
					FlapApi.log.info("    canceling: %s", r);
					r.cancel();
				}
			}
		}
	}
}
