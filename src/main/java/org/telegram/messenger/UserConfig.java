/*
 * Holds the signed-in user in a static field and mirrors its id, names and username to the
 * "userconfing" preferences file. loadConfig rebuilds the user from the file at start,
 * setCurrentUser replaces both field and file, and the rest read the field; each access to it goes
 * through a method synchronized on the class.
 */
package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;

import org.telegram.tgnet.TLRPC;

/** The signed-in account, kept in the "userconfing" preferences across starts. */
public class UserConfig {

    private static TLRPC.User currentUser;

    public static synchronized void loadConfig() {
        SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("userconfing", Context.MODE_PRIVATE);
        currentUser = null;
        // An id of 0, or none stored, means signed out. Fields not stored, such as bot, come back
        // with their defaults.
        int id = preferences.getInt("user_id", 0);
        if (id != 0) {
            currentUser = new TLRPC.TL_user();
            currentUser.id = id;
            currentUser.first_name = preferences.getString("first_name", null);
            currentUser.last_name = preferences.getString("last_name", null);
            currentUser.username = preferences.getString("username", null);
        }
    }

    /** Signs user in (null signs out) and stores it. */
    public static synchronized void setCurrentUser(TLRPC.User user) {
        currentUser = user;
        // clear() wipes every key first, so signing out leaves the file empty and a new account
        // keeps nothing of the old one; apply writes in the background while the field changes at
        // once.
        SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("userconfing", Context.MODE_PRIVATE).edit().clear();
        if (user != null) {
            editor.putInt("user_id", user.id).putString("first_name", user.first_name)
                    .putString("last_name", user.last_name).putString("username", user.username);
        }
        editor.apply();
    }

    public static synchronized TLRPC.User getCurrentUser() {
        return currentUser;
    }

    public static int getClientUserId() {
        TLRPC.User user = getCurrentUser();
        // 0 when signed out, the same value loadConfig treats as no account.
        return user != null ? user.id : 0;
    }

    public static boolean isClientActivated() {
        return getCurrentUser() != null;
    }
}
