/*
 * Opens the user database at schema version 4; a new file gets the accounts, sections and
 * userstate tables, with userstate.lastRefresh already present.
 */
package flipboard.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class UserDatabaseHelper extends SQLiteOpenHelper {

    UserDatabaseHelper(FlipboardManager owner, Context context, String name) {
        super(context, name, null, 4);
        manager = owner;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE accounts(id INTEGER PRIMARY KEY, uid TEXT, service TEXT, serviceId TEXT, name TEXT, screenName TEXT, email TEXT, image TEXT, profile TEXT)");
        db.execSQL("CREATE TABLE sections(id INTEGER PRIMARY KEY, uid TEXT, service TEXT, sectionId TEXT, remoteId TEXT, title TEXT, image TEXT, private BOOL, unreadRemoteId TEXT, items BLOB, tocItem BLOB, pos INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE userstate(id INTEGER PRIMARY KEY, uid TEXT, state BLOB, syncNeeded INTEGER DEFAULT 0, lastRefresh INTEGER DEFAULT 0)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade that ends at version 4 adds lastRefresh; new databases never reach this,
        // because onCreate already declares the column.
        if (newVersion == 4) {
            db.execSQL("ALTER TABLE userstate ADD COLUMN lastRefresh INTEGER DEFAULT 0");
        }
    }

    private final FlipboardManager manager;
}
