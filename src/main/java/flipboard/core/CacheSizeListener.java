/*
 * Application observer that calls trimToLimit on the download cache whenever the second update
 * argument is an Integer above 75.
 */
package flipboard.core;

import flipboard.util.Observer;

final class CacheSizeListener implements Observer {
    final DownloadCache cache;

    CacheSizeListener(DownloadCache cache) {
        this.cache = cache;
    }

    @Override
    public final void update(Object obj, Object mem, Object unused) {
        int per = (Integer)mem;
        if (per > 75)
            cache.trimToLimit();
    }
}
