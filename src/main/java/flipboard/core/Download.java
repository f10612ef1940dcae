/*
 * Download of one URL, owned by a DownloadCache, whose state and data are pushed to
 * DownloadListener observers. Its effective priority is the highest listener priority. That
 * priority is recomputed when listeners are added, removed or change their priority, then passed
 * to the manager. update notifies only on a real change, and close hands the download back to the
 * manager.
 */
package flipboard.core;

import flipboard.util.Logger;
import flipboard.util.Observable;

/**
 * A download of a URL whose state changes are reported to its listeners.
 *
 * @see DownloadCache
 */
public final class Download extends Observable implements Comparable {

	DownloadState state;
	int progress;
	int priority;
	boolean closed;
	final long timeStamp;
	final DownloadCache manager;
	final String url;
	ImageData data;

	@Override
	public final int compareTo(Object another) {
		Download d = (Download)another;
		if (priority != d.priority) {
			return priority < d.priority ? 1 : -1;
		} else if (timeStamp != d.timeStamp) {
			return timeStamp < d.timeStamp ? -1 : 1;
		} else {
			return url.compareTo( d.url );
		}
	}

	Download(DownloadCache cache, String url) {
		manager = cache;
		this.url = url;
		priority = 0;
		timeStamp = System.currentTimeMillis();
		state = DownloadState.Pending;
	}

	public final int getProgress() {
		return progress;
	}

	public final String getUrl() {
		return url;
	}

	public final DownloadState getState() {
		return state;
	}

	public final boolean isReady() {
		return state == DownloadState.Ready;
	}

	public final int getPriority() {
		return priority;
	}

	final void refreshPriority() {
		// Starting at 0 means negative listener priorities never lower the result below 0.
		int prio = 0;
		synchronized (this) {
			if (observers != null) {
				for (Object o : observers) {
					DownloadListener lt = (DownloadListener)o;
					if (prio < lt.priority) prio = lt.priority;
				}
			}
		}
		manager.setPriority(this, prio);
	}

	final void update(DownloadState newState, ImageData d) {
		boolean changed = false;
		synchronized (this) {
			if (state != newState || data != d) {
				state = newState;
				data = d;
				changed = true;
			}
		}
		// Observers are notified outside the lock, with the values just set.
		if (changed) {
			notifyObservers(newState, d);
		}
	}

	public final ImageData getData() {
		return data;
	}

	public final synchronized void addListener(DownloadListener lt) {
		super.addObserver(lt);
		lt.download = this;
		refreshPriority();
		// A new listener immediately receives the current state and data.
		lt.update(this, state, data);
	}

	public final synchronized void removeListener(DownloadListener lt) {
		super.removeObserver(lt);
		lt.download = null;
		refreshPriority();
	}

	@Override
	public final void finalize() {
		if (!closed) {
			Logger.MAIN.warn("download not closed: %s", url);
		}
	}

	/**
	 * Releases this download from its manager and marks it closed.
	 */
	public final void close() {
		manager.release(this);
		closed = true;
	}

	@Override
	public final String toString() {
		return "download[" + url + "," + state + "]";
	}

}
