/*
 * Static helpers over the context in ApplicationLoader.applicationContext: pixel conversion,
 * screen-size checks, preferences, cursor styling, restarting the app and a cache of typefaces
 * from assets. Each one reads that context, so none works before the application's onCreate has
 * set it.
 */
package org.telegram.messenger;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.widget.EditText;

import org.telegram.ui.LaunchActivity;

import java.util.HashMap;

public class AndroidUtilities {

    private static final HashMap<String, Typeface> typefaceCache = new HashMap<>();

    /**
     * Rounds up, so any small positive value gives at least one pixel: 1.5 at density 2.0 gives 3,
     * and 0.2 at density 1.5 gives ceil(0.3) = 1; negative values round toward zero. The early
     * return skips the context lookup for 0.
     */
    public static int dp(float value) {
        if (value == 0) {
            return 0;
        }
        float density = ApplicationLoader.applicationContext.getResources().getDisplayMetrics().density;
        return (int) Math.ceil(density * value);
    }

    public static boolean isTablet() {
        // The mask strips the other screenLayout bits, so large and xlarge screens both count.
        return (ApplicationLoader.applicationContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isSmallTablet() {
        Configuration configuration = ApplicationLoader.applicationContext.getResources().getConfiguration();
        // A tablet whose shorter side is under 700dp, so a 600x960dp screen counts as small and a
        // 800x1280dp one does not.
        return isTablet() && Math.min(configuration.screenWidthDp, configuration.screenHeightDp) < 700;
    }

    public static SharedPreferences getUserPrefs(String name, int mode) {
        return ApplicationLoader.applicationContext.getSharedPreferences(name, mode);
    }

    /** Shows the cursor in the text colour instead of the theme's cursor drawable. */
    public static void clearCursorDrawable(EditText editText) {
        // setTextCursorDrawable exists from API 29; on older versions nothing changes.
        if (editText != null && android.os.Build.VERSION.SDK_INT >= 29) {
            editText.setTextCursorDrawable(null);
        }
    }

    /** Starts the app anew from its launcher activity, so changed settings apply everywhere. */
    public static void restartApp() {
        Context context = ApplicationLoader.applicationContext;
        Intent intent = new Intent(context, LaunchActivity.class);
        // NEW_TASK is needed to start an activity from the application context; CLEAR_TASK drops
        // the old task's activities so the launcher activity starts alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (ApplicationLoader.currentActivity != null) {
            ApplicationLoader.currentActivity.finish();
        }
    }

    public static Typeface getTypeface(String assetPath) {
        // The lock guards the HashMap and keeps two threads from loading one asset twice; a
        // failing createFromAsset throws before put, so nothing is cached for that path.
        synchronized (typefaceCache) {
            Typeface typeface = typefaceCache.get(assetPath);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(ApplicationLoader.applicationContext.getAssets(), assetPath);
                typefaceCache.put(assetPath, typeface);
            }
            return typeface;
        }
    }
}
