/*
 * Keeps a local copy of a remote file in the manager's cache directory and hands its bytes to
 * registered callbacks. The constructor checks whether the copy exists and asks the API to fetch
 * it when it is missing or older than the manager's TTL. This object is the download callback, so
 * the API reports back through onComplete or onError. On a modified result the file is read once
 * and the same bytes go to every observer; an observer added while the file is ready gets the
 * current bytes at once.
 */
package flipboard.api;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import flipboard.util.Logger;
import flipboard.util.StringUtils;

final class CachedFile implements DownloadCallback {
    final File file;
    final FlipboardManager manager;
    /**
     * True once a local copy exists (checked at construction) or after a modified download; expire
     * clears it.
     */
    boolean ready;
    final String key;
    final List observers;

    CachedFile(FlipboardManager app, String remoteKey) {
        this.manager = app;
        this.observers = new ArrayList();
        this.key = remoteKey;
        // The name comes from the SHA-1 of the key plus a fixed suffix, so the same key always
        // maps to the same cache file.
        this.file = new File(app.cacheDir, StringUtils.sha1(remoteKey) + "_1");
        this.ready = this.file.exists();
        // Observers are not yet registered here; addObserver makes up for that by delivering
        // immediately when the file is ready.
        fetchIfStale();
    }

    final void addObserver(ByteArrayCallback observer) {
        if (!this.observers.contains(observer)) {
            this.observers.add(observer);
        }
        // A duplicate registration is not added twice, but it still receives the bytes again;
        // readBytes can return null, so observers may get null.
        if (this.ready) {
            observer.onBytesReceived(readBytes());
        }
    }

    final void fetchIfStale() {
        // Example: with a TTL of 3600000 ms and a file last changed 7200000 ms ago, 7200000 >=
        // 3600000, so it fetches again; when not ready it fetches regardless of age.
        if (!this.ready || System.currentTimeMillis() - this.file.lastModified() >= this.manager.getFileTtl()) {
            this.manager.getApi().uploadFile(this.manager.user, this.key, this.file, this);
        } else {
            FlipboardManager.log.info("not fetching %s: ready=%s", this.key, Boolean.valueOf(this.ready));
        }
    }

    private byte[] readBytes() {
        // readFully fills the buffer exactly or throws; on any IOException the result is null, and
        // the finally block closes the stream either way.
        byte[] buffer = new byte[((int) this.file.length())];
        try {
            InputStream inputStream = new FileInputStream(this.file);
            try {
                new DataInputStream(inputStream).readFully(buffer);
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            FlipboardManager.log.error("failed to load %s", this.key);
            buffer = null;
        }
        return buffer;
    }

    @Override
    public final void onComplete(boolean modified) {
        if (modified) {
            FlipboardManager.log.info("%s: ready", this.key);
            byte[] readBytes = readBytes();
            // Set before observers run, so an observer added from inside a callback is served at
            // once by addObserver.
            this.ready = true;
            for (ByteArrayCallback observer : (List<ByteArrayCallback>) this.observers) {
                observer.onBytesReceived(readBytes);
            }
            // Every observer has already been notified by this point; more than one is only logged
            // as an error.
            if (this.observers.size() > 1) {
                Logger.MAIN.error("multiple observers for file: n=%d, local=%s, remote=%s", Integer.valueOf(this.observers.size()), this.file, this.key);
                return;
            }
            return;
        }
        // An unmodified result leaves ready and the observers as they were and delivers nothing.
        FlipboardManager.log.info("not modified: %s", this.key);
    }

    @Override
    public final void onError(String description) {
        FlipboardManager.log.warn("failed to load %s: %s", this.key, description);
    }

    public final void expire() {
        // With ready false, fetchIfStale skips the age check and always requests the file.
        this.ready = false;
        fetchIfStale();
    }
}
