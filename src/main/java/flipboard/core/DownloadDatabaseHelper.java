/*
 * Creates and upgrades the SQLite table that indexes cached downloads, with one row per URL (the
 * primary key) holding second-based timestamps, byte length, content type, charset, file name and
 * image size.
 */
package flipboard.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import flipboard.util.Logger;

final class DownloadDatabaseHelper extends SQLiteOpenHelper {
    final DownloadCache cache;

    DownloadDatabaseHelper(DownloadCache cache, Context context, String name) {
        // Schema version 2; databases still at version 1 are passed to onUpgrade.
        super(context, name, null, 2);
        this.cache = cache;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE download(url TEXT, downloaded INTEGER, touched INTEGER, expires INTEGER, contentLength INTEGER, contentType TEXT, charset Text, location TEXT, width INTEGER, height INTEGER, PRIMARY KEY(url))");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.MAIN.info("upgrading download database from version %d to %d", oldVersion, newVersion);
        // Only an upgrade from version 1 changes the table; its existing rows get NULL width and
        // height.
        if (oldVersion == 1) {
            db.execSQL("ALTER TABLE download ADD COLUMN width INTEGER");
            db.execSQL("ALTER TABLE download ADD COLUMN height INTEGER");
        }
    }
}
