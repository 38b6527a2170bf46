/*
 * Static accessors over the password_store preferences file. Reads fall back to "default" for the
 * password, an empty string for the saved text and 0 for the user changes count. Each setter
 * writes with apply. The favourite channels count is not read from this file but from the size of
 * FavoriteDialogs' set.
 */
package org.telegram.ui.tools.storage;

import android.content.Context;
import android.content.SharedPreferences;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.ui.tools.tabs.FavoriteDialogs;

/** The tools' stored values: the lock password ("default" when none), a saved text and counts. */
public class PasswordStore {

    private static SharedPreferences preferences() {
        return ApplicationLoader.applicationContext.getSharedPreferences("password_store", Context.MODE_PRIVATE);
    }

    public static String getPassword() {
        // "default" is returned both when no password was ever set and when "default" itself was
        // stored, so callers cannot tell these cases apart.
        return preferences().getString("password", "default");
    }

    public static void setPassword(String password) {
        // apply writes to disk in the background, while reads right after already see the new
        // value in memory.
        preferences().edit().putString("password", password).apply();
    }

    public static String getSavedText() {
        return preferences().getString("saved_text", "");
    }

    public static void setSavedText(String text) {
        preferences().edit().putString("saved_text", text).apply();
    }

    public static int getFavoriteChannelsCount() {
        return FavoriteDialogs.getInstance().size();
    }

    public static int getUserChangesCount() {
        return preferences().getInt("user_changes_count", 0);
    }
}
