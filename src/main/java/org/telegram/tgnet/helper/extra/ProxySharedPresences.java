/*
 * Stores the proxy's address, port, login, password, health flag and ttl in one private
 * preferences file, overwriting every key on each save.
 */
package org.telegram.tgnet.helper.extra;

import android.content.Context;

/** Keeps the proxy in use, as ProxyModel.getFromShared reads it back. */
public class ProxySharedPresences {

    /**
     * Preferences file name; whatever reads these values back must open this same name.
     */
    static final String NAME = "proxy_shared";

    public static void save(Context context, String ip, String port, String user, String pass, boolean health, int ttl) {
        // commit writes to disk synchronously before returning; its boolean result is not checked.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .putString("ip", ip).putString("port", port).putString("user", user).putString("pass", pass)
                .putBoolean("health", health).putInt("ttl", ttl).commit();
    }
}
