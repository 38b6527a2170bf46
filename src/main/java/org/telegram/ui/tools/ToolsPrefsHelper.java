/*
 * Caches the tools' switches in static fields. apply() fills them from SharedPreferences, and each
 * field is false when its key is missing.
 */
package org.telegram.ui.tools;

import android.content.Context;
import android.content.SharedPreferences;

import org.telegram.messenger.ApplicationLoader;

/** The tools' switches as ChannelManagementFragment stores them in "tools_settings"; apply() reloads them. */
public class ToolsPrefsHelper {

    public static boolean copyTransmitterName;
    public static boolean showDateToast;
    public static boolean useFrontSpeakerOnSensor;
    public static boolean showExactMembersAndViews;
    public static boolean confirmBeforeSendVoice;
    public static boolean confirmBeforeSendSticker;
    public static boolean showDirectShareForMyMessages;

    static {
        // Runs once when the class is loaded, so the fields hold stored values at first use;
        // ApplicationLoader.applicationContext must already be set by then.
        apply();
    }

    /**
     * The fields change only here: after a switch is written, they keep the values last read until
     * apply() is called again.
     */
    public static void apply() {
        SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("tools_settings", Context.MODE_PRIVATE);
        copyTransmitterName = preferences.getBoolean("copy_transmitter_name", false);
        showDateToast = preferences.getBoolean("show_date_toast", false);
        useFrontSpeakerOnSensor = preferences.getBoolean("use_front_speaker_on_sensor", false);
        showExactMembersAndViews = preferences.getBoolean("show_exact_members_and_views", false);
        confirmBeforeSendVoice = preferences.getBoolean("confirm_before_send_voice", false);
        confirmBeforeSendSticker = preferences.getBoolean("confirm_before_send_sticker", false);
        showDirectShareForMyMessages = preferences.getBoolean("show_direct_share_for_my_messages", false);
    }
}
