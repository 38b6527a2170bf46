/*
 * Keeps each dialog's category code in a SQLite table and mirrors it in an in-memory
 * SparseIntArray. load opens the database if needed and rebuilds the map from the table. addChat
 * writes a row and updates the map. getDialogFolder reads only the map.
 */
package org.telegram.ui.tools.cat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseIntArray;

/** Which category each dialog is filed under; load reads them all, getDialogFolder answers 0 for none. */
public class CategoryChatStore {

    private final CategoryDatabase helper;
    private SQLiteDatabase database;
    /**
     * Keyed by dialog id. It matches the table only after load plus any addChat calls made since.
     */
    private final SparseIntArray folders = new SparseIntArray();

    public CategoryChatStore(Context context) {
        helper = new CategoryDatabase(context);
    }

    public void open() {
        database = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
        database = null;
    }

    public void load() {
        if (database == null) {
            open();
        }
        // Cleared first so that rows removed from the table don't linger in the map.
        folders.clear();
        Cursor cursor = database.query("category_chat", new String[]{"dialog_id", "cat_code"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                folders.put(cursor.getInt(0), cursor.getInt(1));
            }
        } finally {
            cursor.close();
        }
    }

    /** Files the dialog under its category, in place of any category it had. */
    public void addChat(chatobject chat) {
        // Needs the database already open, through open or load, since it writes to the database
        // field directly.
        ContentValues values = new ContentValues();
        values.put("dialog_id", chat.getDialog_id());
        values.put("cat_code", chat.getCatCode());
        database.insertWithOnConflict("category_chat", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        folders.put(chat.getDialog_id(), chat.getCatCode());
    }

    public int getDialogFolder(int dialogId) {
        // A dialog not in the map, or any lookup before load, gives 0.
        return folders.get(dialogId, 0);
    }
}
