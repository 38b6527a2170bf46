package org.telegram.messenger;

import android.app.NotificationManager;
import android.content.Context;

/** The notifications the app shows for dialogs, and their settings. */
public class NotificationsController {

    private static final NotificationsController Instance = new NotificationsController();

    public static NotificationsController getInstance() {
        return Instance;
    }

    /** Clears what is shown for the dialog; its notifications carry the dialog id as their id. */
    public void removeNotificationsForDialog(long did) {
        NotificationManager manager = (NotificationManager) ApplicationLoader.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel((int) did);
    }

    /** The dialog's settings changed: tells the screens that show them (there are no servers to tell). */
    public static void updateServerNotificationsSettings(long did) {
        NotificationCenter.getInstance().postNotificationName(NotificationCenter.notificationsSettingsUpdated, did);
    }
}
