/*
 * Reads and writes the category table through the shared helper. open must be called before
 * addCategory or getCategories, and close afterwards.
 */
package org.telegram.ui.tools.cat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/** The saved categories. */
public class CategoryRepository {

    private final CategoryDatabase helper;
    private SQLiteDatabase database;

    public CategoryRepository(Context context) {
        helper = new CategoryDatabase(context);
    }

    public void open() {
        database = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
        database = null;
    }

    /** Saves a new category and gives it with its code. */
    public category addCategory(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        // insertOrThrow returns the new row id, which is the AUTOINCREMENT code. If the insert
        // fails, it throws instead of returning -1.
        return new category((int) database.insertOrThrow("category", null, values), name);
    }

    public List<category> getCategories() {
        List<category> categories = new ArrayList<>();
        // Ordered by code, so categories come back in the order they were created.
        Cursor cursor = database.query("category", new String[]{"code", "name"}, null, null, null, null, "code");
        try {
            while (cursor.moveToNext()) {
                categories.add(new category(cursor.getInt(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return categories;
    }
}
