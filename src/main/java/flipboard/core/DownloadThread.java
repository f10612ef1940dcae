/*
 * Worker loop that takes downloads from the cache's pending set and runs DownloadCache.download on
 * them at background thread priority until shutdown is set. A thread takes the first queued
 * download only when the cache isn't paused and that download's priority reaches the thread's
 * threshold. After a download, the first pass that finds nothing to take trims the cache if it is
 * over maxSize. Later empty passes wait up to one second and, if still nothing fits, until
 * notified.
 */
package flipboard.core;

import android.os.Process;

import flipboard.util.Logger;

final class DownloadThread extends Thread {
    final DownloadCache cache;
    final int priority;

    DownloadThread(DownloadCache cache, String name, int priority) {
        super(name);
        this.cache = cache;
        this.priority = priority;
    }

    @Override
    public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        // freshDownload starts true so that even the first idle pass triggers a size check.
        boolean freshDownload = true;
        boolean validateCache = false;

        try {
            while (!cache.shutdown) {
                if (validateCache) {
                    if (cache.cacheSize > cache.maxSize) {
                        cache.trimToLimit();
                    }
                    freshDownload = validateCache = false;
                }

                Download e;
                synchronized (cache.pending) {
                    if (cache.paused || cache.pending.isEmpty() || ((Download)cache.pending.first()).getPriority() < priority) {
                        if (freshDownload) {
                            validateCache = true;
                        } else {
                            // Counts threads blocked here, for logStatus.
                            cache.pendingCount++;
                            // Both a notify and the one-second timeout return here, and the
                            // condition is checked again before waiting without limit.
                            cache.pending.wait(1000);
                            // still nothing to take, wait for the next notification
                            if (cache.paused || cache.pending.isEmpty() || ((Download)cache.pending.first()).getPriority() < priority) {
                                cache.pending.wait();
                            }
                            cache.pendingCount--;
                        }
                        continue;
                    }

                    e = (Download)cache.pending.first();
                    cache.pending.remove(e);
                }

                synchronized (e) {
                    // A download in Ready or any state after it in DownloadState's order is
                    // skipped rather than fetched again.
                    if (e.getState().ordinal() >= DownloadState.Ready.ordinal())
                        continue;
                }

                DownloadCache.download(cache, e);
                freshDownload = true;
            }
        } catch (InterruptedException e) {
            // An interrupt while waiting ends this thread after a warning.
            Logger.MAIN.warn(e);
        }
    }
}
