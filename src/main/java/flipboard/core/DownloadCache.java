/*
 * Keeps downloaded URL bodies as files in a private directory, named by StringUtils.sha1 of the
 * URL, with one SQLite row per URL holding timestamps, byte length, content type, charset and
 * image size. Callers get shared Download objects from acquire and must hand each back through
 * release. URLs with no valid cached file go into pending, where the DownloadThread pool started
 * by start() takes them and runs download. cacheSize tracks bytes on disk, including idle partial
 * files; trimToLimit and purgeTo evict idle files first, then the least recently touched rows that
 * no live Download holds. pause and resume, driven by connectivity, take scheduled and failed
 * entries out of and back into the queue.
 */
package flipboard.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;

import flipboard.app.FlipboardApplication;
import flipboard.util.BitmapUtil;
import flipboard.util.Logger;
import flipboard.util.StringUtils;
import flipboard.util.UrlUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

/**
 * Disk cache for downloaded URLs, indexed in a SQLite database and filled
 * by a pool of download threads.
 */
public final class DownloadCache {
    /**
     * Download logger; release also uses its isEnabled flag to decide whether to dump full status.
     */
    public static final Logger LOG = Logger.getLogger("downloads");

    /**
     * App-private "downloads" directory from getDir; every cached or partial file lives directly
     * in it under its location name.
     */
    final File directory;
    /**
     * URL to live Download; its lock guards both the map and each Download's reference count in
     * progress.
     */
    final Map entries;
    /**
     * Names of files in directory with no database row, kept as partial downloads; their bytes are
     * included in cacheSize, download resumes from them and purgeTo deletes them first.
     */
    final HashSet idleFiles;
    /**
     * Downloads waiting for a thread, ordered by Download's own comparison; it is also the monitor
     * DownloadThreads wait on and acquire, setPriority and resume notify.
     */
    final SortedSet pending;
    final SQLiteDatabase database;

    /**
     * Bytes accounted on disk: contentLength of every row plus every idle file.
     */
    long cacheSize;
    long maxSize;
    /**
     * Number of DownloadThreads currently waiting on pending; only reported by logStatus.
     */
    int pendingCount;
    /**
     * Number of rows in the download table.
     */
    int count;
    /**
     * Set by pause and cleared by resume; download checks it before each attempt and threads stop
     * taking work while it is true.
     */
    boolean paused;
    /**
     * DownloadThread loops run until this becomes true.
     */
    boolean shutdown;
    /**
     * Wall-clock millis at the end of the most recent purgeTo.
     */
    long lastPurgeTime;

    /**
     * Most recently constructed cache; release uses it for status dumps.
     */
    public static DownloadCache instance;

    public DownloadCache(Context context) {
        this.directory = context.getDir("downloads", Context.MODE_PRIVATE);
        this.entries = new HashMap();
        this.pending = new TreeSet();
        this.idleFiles = new HashSet();

        instance = this;
        // Limit is 10% of BitmapUtil.maxMemory() capped at MAX_CACHE_SIZE, e.g. 200,000,000 gives
        // 20,000,000, while 1,000,000,000 gives 100,000,000 and is capped at 67,108,864.
        maxSize = Math.min(MAX_CACHE_SIZE, Math.min(BitmapUtil.maxMemory() * 10 / 100, MAX_CACHE_SIZE));
        // Opens the schema-version-2 table through DownloadDatabaseHelper, creating or upgrading
        // it as needed.
        database = new DownloadDatabaseHelper(this, context, "downloads-v1.db").getWritableDatabase();

        // An aggregate without GROUP BY yields exactly one row, so moveToFirst succeeds even when
        // the table is empty.
        Cursor c = database.rawQuery("SELECT SUM(contentLength),count(*) FROM download", null);
        try {
            if (c.moveToFirst()) {
                this.cacheSize = c.getLong(0);
                this.count = c.getInt(1);
            }
        } finally {
            c.close();
        }

        // files without a database row: small ones are deleted, the rest are kept as partial downloads
        HashSet validFiles = new HashSet();
        c = database.rawQuery("SELECT location FROM download", null);
        try {
            while (c.moveToNext()) {
                validFiles.add(c.getString(0));
            }
        } finally {
            c.close();
        }

        // fileSize sums every file left after orphan cleanup, cross-checking cacheSize, which by
        // now covers rows plus idle files.
        long fileSize = 0;
        for (String n : directory.list()) {
            File f = new File(directory, n);
            long size = f.length();

            if (!validFiles.contains(n)) {
                // Example: a 10,000-byte orphan is deleted, while a 20,000-byte one is kept in
                // idleFiles and added to cacheSize.
                if (size < MIN_FILE_SIZE) {
                    f.delete();
                } else {
                    cacheSize += size;
                    idleFiles.add(n);
                }
            }

            fileSize += size;
        }

        // A mismatch is only logged; cacheSize is not corrected.
        if (fileSize != cacheSize) {
            Logger.MAIN.warn("incorrect cache size, got %,d, expectd %,d", fileSize, cacheSize);
        }

        // watch low memory
        FlipboardApplication.instance.addObserver(new CacheSizeListener(this));
    }

    /**
     * Returns the download for the given URL, served from the disk cache when possible
     * and scheduled otherwise. Every call has to be balanced with a call to {@link #release(Download)}.
     */
    public final synchronized Download acquire(String p) {
        // Lookup, insertion and the count increment happen under the same lock release uses to
        // decrement and remove, so an entry cannot vanish between the two.
        synchronized (entries) {
            Download e = (Download)entries.get(p);
            if (e == null) {
                e = new Download(this, p);
                entries.put(p, e);

                // A row whose file exists with the recorded length makes the entry Ready at once;
                // otherwise it is queued and one waiting thread is woken.
                e.data = readCachedEntry(e);
                if (e.data != null) {
                    e.state = DownloadState.Ready;
                } else {
                    synchronized (pending) {
                        pending.add(e);
                        pending.notify();
                    }
                }
            }
            
            // progress doubles as the reference count: two acquires followed by one release leave
            // 1 and keep the entry in entries.
            e.progress++;
            return e;
        }
    }

    /**
     * True while some caller holds the URL through acquire; purgeTo relies on this to avoid
     * deleting files in use.
     */
    private boolean hasEntry(String url) {
        synchronized (entries) {
            return entries.containsKey(url);
        }
    }

    /**
     * Not synchronized, handle with care.
     */
    private CachedFile readCachedEntry(Download e) {
        String url = e.getUrl();
        Cursor c = database.rawQuery("SELECT downloaded,expires,contentLength,contentType,charset,location,width,height FROM download WHERE url=?", new String[] { url });
        try {
            if (c.moveToFirst()) {
                // Timestamps are stored in seconds and converted to milliseconds here.
                long downLoaded = 1000L * c.getLong(0);
                long expires = 1000L * c.getLong(1);
                long contentLength = c.getLong(2);
                String contentType = c.getString(3);
                String charset = c.getString(4);
                String location = c.getString(5);
                int width = c.getInt(6);
                int height = c.getInt(7);

                // A missing file or a length differing from contentLength drops the row and file
                // through deleteEntry, which also lowers count and cacheSize, and returns null so
                // acquire schedules a fresh download.
                File file = new File(directory, location);
                if (!file.exists()) {
                    LOG.warn("cache file missing: %s", file);
                    deleteEntry(url, location);
                } else if (file.length() != contentLength) {
                    LOG.warn("cache file length mismatch: %s, %,d != %,d", file, file.length(), contentLength);
                    deleteEntry(url, location);
                } else {
                    return new CachedFile(this, url, downLoaded, expires, contentLength, contentType, charset, width, height, file);
                }
            }
        } finally {
            c.close();
        }
        return null;
    }

    final void setPriority(Download e, int priority) {
        synchronized (pending) {
            // A TreeSet places elements by their ordering at insertion, so the download is removed
            // before its priority changes and re-added afterwards; a download not in the queue
            // just takes the new value.
            if (pending.remove(e)) {
                e.priority = priority;
                pending.add(e);
                pending.notify();
            } else {
                e.priority = priority;
            }
        }
    }

    /**
     * Drops one reference; the last one removes the download from the table of entries.
     */
    final void release(Download e) {
        synchronized (entries) {
            // A count already at zero means more releases than acquires; it is logged, with a
            // status dump when the downloads log is enabled, and otherwise ignored.
            if (e.progress <= 0) {
                Logger.MAIN.warn(new RuntimeException("refcount error: " + e));
                if (LOG.isEnabled()) {
                    instance.logStatus();
                    ImageStoreHolder.instance.dump();
                }
                return;
            }

            // On the last reference the download leaves entries and pending, so no thread starts
            // fetching a URL nobody holds.
            if (--e.progress == 0) {
                entries.remove(e.url);
                
                if (e.hasObservers())
                    LOG.warn("%d observers on close: %s", e.countObservers(), e.url);

                synchronized (pending) {
                    pending.remove(e);
                }
            }
        }
    }

    /**
     * Evicts every idle file and every row whose URL has no live Download.
     */
    public final void purge() {
        purgeTo(0);
    }

    /**
     * Acts only above maxSize and then purges below it by a slack of a third of maxSize, capped at
     * 2,097,152 bytes; e.g. maxSize 9,000,000 gives slack 2,097,152 and goal 6,902,848, while
     * maxSize 3,000,000 gives slack 1,000,000 and goal 2,000,000.
     */
    final synchronized void trimToLimit() {
        if (cacheSize > maxSize) {
            final long PURGE_SLACK = Math.min(maxSize / 3, 2097152);
            purgeTo(maxSize - PURGE_SLACK);
        }
    }

    /**
     * Works in two phases until cacheSize is at most limit: idle partial files in HashSet
     * iteration order, then database rows from the oldest touched time.
     */
    private synchronized void purgeTo(long limit) {
        long start = System.currentTimeMillis();
        long fileCleared = 0;
        int n = 0;
        LOG.info("%s: purging %,d bytes", Thread.currentThread().getName(), cacheSize - limit);

        // The loop stops as soon as cacheSize drops to the limit, so only as many idle files as
        // needed are removed.
        for (Iterator iter = idleFiles.iterator(); iter.hasNext() && cacheSize > limit; ) {
            String locator = (String)iter.next();
            File file = new File(directory, locator);
            int length = (int)file.length();
            file.delete();
            iter.remove();

            n++;
            fileCleared += length;
            cacheSize -= length;
        }

        // delete the least recently touched entries that are not in use
        List candidateUrls = null;
        if (cacheSize > limit) {
            long candidateSize = 0;
            Cursor c = database.rawQuery("SELECT url,contentLength FROM download ORDER BY touched", null);
            try {
                // candidateSize counts what the chosen rows will free, so scanning stops once
                // cacheSize minus it reaches the limit; e.g. cacheSize 10 MB, limit 6 MB and two
                // oldest unheld rows of 3 MB and 2 MB give two candidates.
                while (c.moveToNext() && cacheSize - candidateSize > limit) {
                    String url = c.getString(0);

                    if (!hasEntry(url)) {
                        if (candidateUrls == null)
                            candidateUrls = new ArrayList();
                        candidateUrls.add(url);
                        candidateSize += c.getLong(1);
                    }
                }
            } finally {
                c.close();
            }

            if (candidateUrls != null) {
                for (Iterator iter = candidateUrls.iterator(); iter.hasNext(); ) {
                    String url = (String)iter.next();
                    // hasEntry is checked again because a caller may have acquired the URL between
                    // the scan and the deletion.
                    if (hasEntry(url))
                        continue;

                    // The file name is recomputed with StringUtils.sha1, the same way download
                    // names files, rather than read from the row.
                    fileCleared += deleteEntry(url, StringUtils.sha1(url));
                    n++;
                }
            }
        }

        long now = System.currentTimeMillis();
        lastPurgeTime = now;
        LOG.info("%s: purged %d files, reclaimed=%d, size=%,d, goal=%,d, limit=%,d (%d%%) in %,dms",
                Thread.currentThread().getName(), n, fileCleared, cacheSize, limit, maxSize, (cacheSize * 100 / maxSize), now - start);

        // Only a warning; the cache can stay above maxSize, for example when the remaining rows
        // belong to live downloads.
        if (cacheSize > maxSize) {
            LOG.warn("failed to purge enough, size=%,d, goal=%,d, limit=%,d, candidates=%d",
                cacheSize, limit, maxSize, (candidateUrls == null ? 0 : candidateUrls.size()));
        }
    }

    /**
     * Measures the file before deleting it, so the return value is its size and a missing file
     * counts as 0; count and cacheSize drop only when a row was actually deleted, so a repeated
     * call leaves them unchanged.
     */
    private long deleteEntry(String url, String locator) {
        File file = new File(directory, locator);
        long fileSize = file.length();

        int n = database.delete("download", "url=?", new String[] { url });
        if (n == 1) {
            synchronized (this) {
                count--;
                cacheSize -= fileSize;
            }
        }

        file.delete();
        return fileSize;
    }

    /**
     * Downloads one entry on the calling thread, resuming a partial file left over from earlier.
     */
    static void download(DownloadCache cache, Download e) {
        String name = Thread.currentThread().getName();
        String url = e.getUrl();
        // The same name serves for the partial file and the finished file, which is what lets a
        // later attempt resume from an idle file.
        String location = StringUtils.sha1(url);
        File file = new File(cache.directory, location);
        e.update(DownloadState.Loading, null);
        long offset = 0;
        try {
            synchronized (cache) {
                // A leftover idle file becomes the resume offset and its bytes leave cacheSize,
                // since the full length is added back once the row is written; e.g. a 40,000-byte
                // partial file sends Range bytes=40000-.
                if (cache.idleFiles.remove(location)) {
                    offset = file.length();
                    cache.cacheSize -= offset;
                }
            }

            int retries = 0;
            // The first attempt always runs; later attempts, which follow only a bad partial
            // response, run only while someone observes the download, and the third retry ends in
            // Failed.
            while (!cache.paused && (retries <= 0 || e.hasObservers())) {
                if (retries > 2) {
                    e.update(DownloadState.Failed, null);
                    return;
                }

                long connectStart = System.currentTimeMillis();
                HttpGet get = new HttpGet(url);
                if (offset > 0) {
                    LOG.info("%s: partial get: %s, file=%s, offset=%,d", name, url, file, file.length());
                    get.addHeader("Range", "bytes=" + offset + "-");
                }
                HttpResponse response = NetworkManager.instance.execute(get);
                StatusLine status = response.getStatusLine();
                int statusCode = status.getStatusCode();
                // Any status other than 200 or 206 is final: the file goes and the download
                // reports NotFound without retrying.
                if (statusCode != 200 && statusCode != 206) {
                    LOG.warn("%s: unexpected response: %s, url=%s, file=%s", name, status, url, file);
                    file.delete();
                    e.update(DownloadState.NotFound, null);
                    BitmapUtil.logRequest(get);
                    BitmapUtil.logResponse(response);
                    return;
                }

                Header lengthHeader = response.getFirstHeader("Content-Length");
                if (lengthHeader != null) {
                    // Bodies declaring more than 104,857,600 bytes are rejected; with no
                    // Content-Length header there is no size check.
                    long contentLength = Integer.valueOf(lengthHeader.getValue()).intValue();
                    if (contentLength > 100L * 1024 * 1024) {
                        LOG.warn("%s: content too big: url=%s, file=%s, clen=%,d", name, url, file, contentLength);
                        file.delete();
                        e.update(DownloadState.NotFound, null);
                        return;
                    }
                }

                long connectTime = System.currentTimeMillis() - connectStart;
                if (connectTime > 2000) {
                    LOG.warn("%s: connection took %,d ms, %s", name, connectTime, e);
                }

                RandomAccessFile out = new RandomAccessFile(file, "rw");
                try {
                    // A 206 must carry Content-Range "bytes START-..." and START becomes the write
                    // position, e.g. "bytes 40000-99999/100000" gives offset 40000; no header,
                    // another format or a START past the local file's end discards the file and
                    // retries from zero.
                    if (statusCode == 206) {
                        Header rangeHeader = response.getFirstHeader("Content-Range");
                        if (rangeHeader == null) {
                            LOG.warn("%s: invalid partial response: no Content-Range header, url=%s, file=%s", name, url, file);
                            file.delete();
                            offset = 0;
                            retries++;
                            continue;
                        }
                        String range = rangeHeader.getValue();
                        int dash = range != null && range.startsWith("bytes ") ? range.indexOf('-') : -1;
                        if (dash >= 0) {
                            offset = Integer.valueOf(range.substring(6, dash)).intValue();
                        }
                        if (dash < 0 || offset > file.length()) {
                            LOG.warn("%s: invalid partial response: %s, url=%s, file=%s", name, range, url, file);
                            file.delete();
                            offset = 0;
                            retries++;
                            continue;
                        }
                        out.seek(offset);
                    } else if (statusCode == 200 && offset > 0) {
                        // server ignored the range, start over
                        out.setLength(0);
                        offset = 0;
                    }

                    InputStream in = NetworkManager.instance.wrapContent(get, response);
                    try {
                        byte[] buffer = new byte[4096];
                        while (true) {
                            int read = in.read(buffer, 0, buffer.length);
                            if (read <= 0) {
                                break;
                            }
                            try {
                                out.write(buffer, 0, read);
                            } catch (IOException ex) {
                                // make room and try once more
                                LOG.warn(ex);
                                cache.trimToLimit();
                                // A second write failure propagates as IOException and the
                                // download ends Failed.
                                out.write(buffer, 0, read);
                            }
                            // offset ends as the total length of the file, which is stored as
                            // contentLength and added to cacheSize.
                            offset += read;
                        }
                    } finally {
                        in.close();
                    }
                } finally {
                    out.close();
                }

                long now = System.currentTimeMillis();
                // The default expiry is seven days (604,800,000 ms) and is replaced by a parseable
                // Expires header.
                long expires = now + 7L * 24 * 60 * 60 * 1000;
                Header typeHeader = response.getFirstHeader("Content-Type");
                String contentType = typeHeader != null ? typeHeader.getValue() : "";
                String charset = "";
                // Parameters after ";" are dropped and the text after "charset=" is kept, e.g.
                // "text/html; charset=UTF-8" gives contentType "text/html" and charset "UTF-8".
                if (contentType != null) {
                    int semicolon = contentType.indexOf(';');
                    if (semicolon >= 0) {
                        int charsetStart = contentType.indexOf("charset=");
                        if (charsetStart >= 0) {
                            charset = contentType.substring(charsetStart + 8);
                        }
                        contentType = contentType.substring(0, semicolon).trim();
                    }
                }

                Header expiresHeader = response.getFirstHeader("Expires");
                if (expiresHeader != null) {
                    try {
                        expires = DateUtils.parseDate(expiresHeader.getValue()).getTime();
                    } catch (DateParseException ignored) {
                        // keep the default expiry
                    }
                }

                // A generic octet-stream type is replaced by one derived by UrlUtil from the URL's
                // extension and the file when that yields a type.
                if (contentType == null || contentType.endsWith("/octet-stream")) {
                    String suffix = UrlUtil.fileExtension(url);
                    String guessed = UrlUtil.mimeTypeOf(file, suffix);
                    if (guessed != null) {
                        contentType = guessed;
                        LOG.warn("guessed contentType=%s from sufix %s", contentType, suffix);
                    } else {
                        LOG.warn("could not guess contentType, %s", url);
                    }
                }

                int width = -1;
                int height = -1;
                // inJustDecodeBounds makes BitmapFactory read only the dimensions, and width and
                // height stay -1 when they cannot be read.
                if (contentType.startsWith("image/")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    if (options.outWidth > 0) {
                        width = options.outWidth;
                    }
                    if (options.outHeight > 0) {
                        height = options.outHeight;
                    }
                }

                // touched and downloaded get the same second; url is the primary key, so INSERT OR
                // REPLACE overwrites any earlier row, and stepping the cursor makes the statement
                // run.
                String seconds = String.valueOf(now / 1000);
                Cursor c = cache.database.rawQuery("INSERT OR REPLACE INTO download (url,touched,downloaded,expires,contentLength,contentType,charset,location,width,height) VALUES (?,?,?,?,?,?,?,?,?,?)",
                        new String[] { url, seconds, seconds, String.valueOf(expires / 1000), String.valueOf(offset), contentType, charset, location,
                        String.valueOf(width), String.valueOf(height) });
                try {
                    c.moveToFirst();
                } finally {
                    c.close();
                }

                // Counters change under the cache lock, the same lock deleteEntry uses.
                synchronized (cache) {
                    cache.count++;
                    cache.cacheSize += offset;
                }

                e.update(DownloadState.Ready, new CachedFile(cache, url, now, expires, offset, contentType, charset, width, height, file));
                return;
            }

            // Leaving the loop without a result, because of pause or because a retry has no
            // observers left, marks the download Paused and requeues it without a notify.
            e.update(DownloadState.Paused, null);
            synchronized (cache.pending) {
                cache.pending.add(e);
            }
        } catch (NetworkUnavailableException ex) {
            LOG.info("no network: %s", e);
            e.update(DownloadState.Paused, null);
        } catch (NetworkTimeoutException ex) {
            LOG.info("timeout: %s", e);
            e.update(DownloadState.Timeout, null);
        } catch (SocketTimeoutException ex) {
            LOG.info("timeout: %s", e);
            e.update(DownloadState.Timeout, null);
        } catch (UnknownHostException ex) {
            LOG.info("unknown host: %s", e);
            e.update(DownloadState.Failed, null);
        } catch (IOException ex) {
            LOG.info("i/o error: %s", e);
            e.update(DownloadState.Failed, null);
        } catch (Throwable ex) {
            Logger.MAIN.warn(ex);
            e.update(DownloadState.Failed, null);
        }

        // Only the requeue path and the caught exceptions reach here, and they delete the file if
        // any bytes were counted, so it is not kept for resuming.
        if (offset > 0) {
            file.delete();
        }
    }

    /**
     * Each call registers another connectivity listener and starts seven more threads, so it is
     * meant to run once after construction.
     */
    public final synchronized void start() {
        NetworkManager.instance.addListener(new ConnectionStateListener(this));

        for (int i = 0; i < 7; i++) {
            // the first two threads take any download, the others only priority 25 and up
            DownloadThread tt = new DownloadThread(this, "downloader-" + i, i < 2 ? 0 : 25);
            tt.start();
        }
    }

    /**
     * Suspend downloads.
     */
    public final synchronized void pause() {
        // Queued downloads are taken out of pending and waiting threads are woken to see paused;
        // every Scheduled entry, queued or not, is marked Paused, and a download already fetching
        // checks paused only before its next attempt.
        if (paused)
            return;

        paused = true;

        // mark all scheduled downloads as paused
        ArrayList canceled = new ArrayList();

        synchronized (pending) {
            canceled.addAll(pending);
            pending.clear();
            pending.notifyAll();
        }

        synchronized (entries) {
            for (Iterator iter = entries.values().iterator(); iter.hasNext(); ) {
                Download e = (Download)iter.next();
                switch (e.getState()) {
                case Scheduled:
                    canceled.add(e);
                    break;
                }
            }
        }
        for (Iterator iter = canceled.iterator(); iter.hasNext(); ) {
            Download e = (Download)iter.next();
            e.update(DownloadState.Paused, null);
        }
    }

    /**
     * Retry any pending downloads. Has no effect if downloads are not paused.
     */
    public final synchronized void resume() {
        if (!paused)
            return;

        paused = false;

        synchronized (entries) {
            for (Iterator iter = entries.values().iterator(); iter.hasNext(); ) {
                Download e = (Download)iter.next();
                // Only downloads still in entries are retried; ones already released are gone and
                // are not rescheduled.
                switch (e.getState()) {
                case Timeout:
                case Paused:
                case Failed:
                    e.update(DownloadState.Scheduled, null);
                    synchronized (pending) {
                        pending.add(e);
                    }
                    break;
                }
            }
        }
        // All waiting threads are woken, since several downloads may have been requeued.
        synchronized (pending) {
            pending.notifyAll();
        }
    }

    public final void dumpStatus() {
        logStatus();
    }

    /**
     * Logs a header with counts and fill percentage, e.g. 50,331,648 of 67,108,864 bytes shows
     * 75%, then one line per live download in sorted order.
     */
    private synchronized void logStatus() {
        SortedSet elements = new TreeSet();
        elements.addAll(entries.values());

        Logger.MAIN.info("---- %,d downloads, %s, %,d pending, %,d idle, %,d partial, %d files, %,d/%,d KB (%d%%) ---", entries.size(),
                paused ? "paused" : "active", pending.size(), pendingCount, idleFiles.size(),
                count, cacheSize / 1024, maxSize / 1024, (cacheSize * 100 / maxSize));
        int i = 0;
        for (Iterator iter = elements.iterator(); iter.hasNext(); i++) {
            Download e = (Download)iter.next();

            ImageData data = e.getData();
            long size = data == null ? -1 : data.length;
            Logger.MAIN.info("%5d: %10s, %4d, %5d, %,10d, %dx%d, %s\n", i, e.getState(), e.getProgress(), e.getPriority(), size, (data == null ? -1 : data.getWidth()), (data == null ? -1 : data.getHeight()), e.getUrl());
        }
    }


    /**
     * 16,384 bytes: smaller orphan files are deleted at startup, and larger ones are kept for
     * resuming.
     */
    private static final long MIN_FILE_SIZE = 16 * 1024;
    /**
     * 67,108,864 bytes (64 MB), the upper bound for maxSize.
     */
    static final long MAX_CACHE_SIZE = 1024 * 1024 * 64;

}
