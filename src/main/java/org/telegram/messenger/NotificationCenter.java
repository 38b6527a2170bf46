/*
 * An in-process event bus: observers register for integer event ids, and postNotificationName
 * calls those of an id synchronously on the posting thread, passing its arguments along. The ids
 * are handed out at class initialisation by counting up from 1.
 */
package org.telegram.messenger;

import android.util.SparseArray;

import java.util.ArrayList;

public class NotificationCenter {

    /**
     * Static initialisers run in textual order, so the ids below are 1 to 6 as listed, and one
     * appended at the end gets the next number.
     */
    private static int totalEvents = 1;
    public static final int proxySettingsChanged = totalEvents++;
    public static final int didUpdatedConnectionState = totalEvents++;
    public static final int notificationsSettingsUpdated = totalEvents++;
    public static final int closeChats = totalEvents++;
    public static final int refreshDialogActivity = totalEvents++;
    public static final int pinFromMe = totalEvents++;

    public interface NotificationCenterDelegate {
        void didReceivedNotification(int id, Object... args);
    }

    private static final NotificationCenter Instance = new NotificationCenter();
    private final SparseArray<ArrayList<NotificationCenterDelegate>> observers = new SparseArray<>();

    public static NotificationCenter getInstance() {
        return Instance;
    }

    public void addObserver(NotificationCenterDelegate observer, int id) {
        ArrayList<NotificationCenterDelegate> list = observers.get(id);
        if (list == null) {
            // The first observer of an id creates its list.
            observers.put(id, list = new ArrayList<>());
        }
        // An observer added twice for one id is kept once.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public void removeObserver(NotificationCenterDelegate observer, int id) {
        ArrayList<NotificationCenterDelegate> list = observers.get(id);
        // An unknown id or observer is ignored.
        if (list != null) {
            list.remove(observer);
        }
    }

    /** Tells each observer of id, on the calling thread; an observer may remove itself meanwhile. */
    public void postNotificationName(int id, Object... args) {
        ArrayList<NotificationCenterDelegate> list = observers.get(id);
        if (list != null) {
            // Looping over a copy lets observers remove themselves or others without a
            // ConcurrentModificationException; observers added during the post miss this
            // notification.
            for (NotificationCenterDelegate observer : new ArrayList<>(list)) {
                observer.didReceivedNotification(id, args);
            }
        }
    }
}
