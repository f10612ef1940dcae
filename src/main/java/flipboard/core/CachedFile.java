/*
 * Cache-backed ImageData that points at a downloaded file; opening it stamps the row's touched
 * time, so purgeTo evicts files opened least recently first.
 */
package flipboard.core;

import android.database.Cursor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

final class CachedFile extends ImageData {
    final DownloadCache cache;
    final File file;

    CachedFile(DownloadCache cache, String u, long downloaded, long expires, long filesize, String contentType, String charset, int width, int height, File file) {
        super(u, downloaded, expires, filesize, contentType, charset, width, height);
        this.cache = cache;
        this.file = file;
    }

    @Override
    public final InputStream openStream() throws FileNotFoundException {
        String sql = "UPDATE download SET touched=? WHERE url=?";
        // touched is stored in seconds like the other timestamps, and stepping the cursor makes
        // rawQuery actually run the UPDATE before it is closed.
        Cursor c = cache.database.rawQuery(sql, new String[] { String.valueOf(System.currentTimeMillis() / 1000), key });
        try {
            c.moveToFirst();
        } finally {
            c.close();
        }
        return new FileInputStream(file);
    }
}
