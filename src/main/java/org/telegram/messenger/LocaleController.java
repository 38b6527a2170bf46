package org.telegram.messenger;

public class LocaleController {

    /** The string resource res; key names it in the translations that this app does not ship. */
    public static String getString(String key, int res) {
        return ApplicationLoader.applicationContext.getString(res);
    }

    public static String formatString(String key, int res, Object... args) {
        return String.format(getString(key, res), args);
    }

    /** The plural resource named key, for count. */
    public static String formatPluralString(String key, int count) {
        android.content.Context context = ApplicationLoader.applicationContext;
        int id = context.getResources().getIdentifier(key, "plurals", context.getPackageName());
        return context.getResources().getQuantityString(id, count, count);
    }
}
