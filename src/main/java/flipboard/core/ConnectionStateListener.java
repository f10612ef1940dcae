/*
 * Connectivity observer registered by DownloadCache.start: a true value resumes the cache,
 * requeuing failed, timed-out or paused downloads, and false pauses it.
 */
package flipboard.core;

import flipboard.util.Observer;

final class ConnectionStateListener implements Observer {
    final DownloadCache cache;

    ConnectionStateListener(DownloadCache cache) {
        this.cache = cache;
    }

    @Override
    public final void update(Object obj, Object value, Object unused) {
        boolean connected = (Boolean)value;
        if (connected) {
            cache.resume();
        } else {
            cache.pause();
        }
    }
}
