/*
 * Maps colour keys to fixed ARGB values in a static table and builds drawables from them. getColor
 * is the lookup that every other method uses, and it returns opaque black for keys it does not
 * know. dividerPaint is shared static state created by createDialogsResources; DividerCell and
 * LocationCell call that method in their constructors before drawing with the paint.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

import java.util.HashMap;

/** The app's colours by key, and the shared paints and drawables the cells draw with. */
public class Theme {

    /**
     * Constants for callers; plain string literals with the same text look up the same entries.
     */
    public static final String key_player_button = "player_button";
    public static final String key_windowBackgroundGrayShadow = "windowBackgroundGrayShadow";

    /**
     * Fallback for keys with no entry, so a misspelled key gives opaque black instead of an error.
     */
    private static final int DEFAULT_COLOR = 0xff000000;
    private static final HashMap<String, Integer> defaultColors = new HashMap<>();

    /**
     * Stays null until createDialogsResources first runs.
     */
    public static Paint dividerPaint;

    static {
        defaultColors.put("windowBackgroundWhite", 0xffffffff);
        defaultColors.put("windowBackgroundGray", 0xfff0f0f0);
        defaultColors.put(key_windowBackgroundGrayShadow, 0xfff7f7f7);
        defaultColors.put("windowBackgroundWhiteBlackText", 0xff222222);
        defaultColors.put("windowBackgroundWhiteGrayText", 0xff757575);
        defaultColors.put("windowBackgroundWhiteValueText", 0xff3a8ccf);
        defaultColors.put("windowBackgroundWhiteBlueHeader", 0xff3e88c6);
        defaultColors.put("divider", 0xffd9d9d9);
        // Black at low alpha (0x14 out of 0xff), so it slightly darkens whatever lies under it.
        defaultColors.put("listSelector", 0x14000000);
        defaultColors.put("actionBarDefault", 0xff527da3);
        defaultColors.put(key_player_button, 0xff527da3);
        defaultColors.put("avatar_backgroundActionBarBlue", 0xff598fba);
        defaultColors.put("dialogTextBlack", 0xff222222);
        defaultColors.put("dialogTextGray2", 0xff757575);
        defaultColors.put("dialogIcon", 0xff8a8a8a);
        defaultColors.put("chats_menuName", 0xffffffff);
        defaultColors.put("chats_menuPhone", 0xffe3ecf5);
        defaultColors.put("chats_menuItemText", 0xff444444);
        defaultColors.put("chats_menuItemIcon", 0xff737373);
        defaultColors.put("chats_name", 0xff222222);
        defaultColors.put("chats_unreadCounter", 0xff4ecc5e);
        defaultColors.put("chats_unreadCounterMuted", 0xffc7c7c7);
        defaultColors.put("chats_unreadCounterText", 0xffffffff);
        defaultColors.put("chats_muteIcon", 0xffa8a8a8);
        defaultColors.put("chats_pinnedIcon", 0xffa8a8a8);
        defaultColors.put("chats_selected", 0xffe8eef3);
    }

    public static int getColor(String key) {
        Integer color = defaultColors.get(key);
        // A missing key returns DEFAULT_COLOR instead of unboxing null and throwing.
        return color != null ? color : DEFAULT_COLOR;
    }

    /** The drawable resId, on its own copy, tinted with the colour of key. */
    public static Drawable getThemedDrawable(Context context, int resId, String key) {
        // mutate gives this drawable its own state, so the colour filter does not tint other
        // drawables made from the same resource.
        Drawable drawable = context.getResources().getDrawable(resId).mutate();
        // MULTIPLY scales each channel, so white parts of the icon take the key's colour and black
        // parts stay black.
        drawable.setColorFilter(new PorterDuffColorFilter(getColor(key), PorterDuff.Mode.MULTIPLY));
        return drawable;
    }

    /** A background that darkens while pressed; white or clear otherwise. */
    public static Drawable getSelectorDrawable(boolean whiteBackground) {
        // Colour 0 is fully transparent.
        Drawable normal = new ColorDrawable(whiteBackground ? getColor("windowBackgroundWhite") : 0);
        Drawable pressed = new ColorDrawable(getColor("listSelector"));
        if (whiteBackground) {
            // The pressed drawable replaces the normal one, so on white rows it puts the
            // translucent selector over white instead of over whatever is behind the row.
            pressed = new LayerDrawable(new Drawable[]{new ColorDrawable(getColor("windowBackgroundWhite")), pressed});
        }
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, and the empty set matches every
        // state, so it has to be added last.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    public static void createDialogsResources(Context context) {
        // Created only once; later calls keep the same Paint and its colour.
        if (dividerPaint == null) {
            dividerPaint = new Paint();
            dividerPaint.setColor(getColor("divider"));
        }
    }
}
