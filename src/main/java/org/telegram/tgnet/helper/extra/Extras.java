package org.telegram.tgnet.helper.extra;

import android.content.Context;

import org.telegram.tgnet.helper.ProxyService;

public class Extras {

    /** The proxy is used unless the user turned it off (settings_sh TurnOffLimo). */
    public static void check(Context context) {
        ProxyService.UseProxy = !context.getSharedPreferences("settings_sh", Context.MODE_PRIVATE).getBoolean("TurnOffLimo", false);
    }
}
