package org.telegram.ui.tools.radar;

import android.content.Context;

import org.telegram.messenger.ApplicationLoader;

/** The radar's search count, kept as a string for the ad cycle (the ad network is not in this code). */
public class TappsellCounter {

    private static final String PREFS = "tappsell";

    public static String getCount() {
        return ApplicationLoader.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("count", "0");
    }

    public static void setCount(String count) {
        ApplicationLoader.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("count", count).apply();
    }
}
