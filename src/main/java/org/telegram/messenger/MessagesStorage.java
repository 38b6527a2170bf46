/*
 * Keeps per-dialog flags and blocked user ids in the SQLite file cache4.db through
 * SQLiteOpenHelper; the tables are made when the file is first created, and each write replaces
 * any row with the same key. getInstance keeps one helper per application context.
 */
package org.telegram.messenger;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's own storage of dialog settings and blocked users. */
public class MessagesStorage extends SQLiteOpenHelper {

    private static volatile MessagesStorage Instance;

    public static MessagesStorage getInstance() {
        MessagesStorage localInstance = Instance;
        // A new helper is built whenever none exists or its context is no longer
        // ApplicationLoader.applicationContext; otherwise the existing one is reused.
        if (localInstance == null || localInstance.context != ApplicationLoader.applicationContext) {
            synchronized (MessagesStorage.class) {
                Instance = localInstance = new MessagesStorage();
            }
        }
        return localInstance;
    }

    private final android.content.Context context;

    private MessagesStorage() {
        super(ApplicationLoader.applicationContext, "cache4.db", null, 1);
        context = ApplicationLoader.applicationContext;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created.
        db.execSQL("CREATE TABLE dialog_settings(did INTEGER PRIMARY KEY, flags INTEGER)");
        db.execSQL("CREATE TABLE blocked_users(uid INTEGER PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** flags: bit 0 muted, the upper 32 bits the mute-until time; 0 clears them. */
    public void setDialogFlags(long did, long flags) {
        ContentValues values = new ContentValues();
        values.put("did", did);
        values.put("flags", flags);
        // CONFLICT_REPLACE makes this an upsert: a second call for the same did overwrites its
        // flags. Muted until time 1000 is (1000L << 32) | 1.
        getWritableDatabase().insertWithOnConflict("dialog_settings", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void putBlockedUser(int uid) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        // Blocking a user twice keeps one row.
        getWritableDatabase().insertWithOnConflict("blocked_users", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
