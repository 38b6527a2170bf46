package org.telegram.tgnet;

/** The link to the messaging network; the servers themselves are not part of this app. */
public class ConnectionsManager {

    private static volatile ConnectionsManager Instance;

    public static ConnectionsManager getInstance() {
        ConnectionsManager localInstance = Instance;
        if (localInstance == null) {
            synchronized (ConnectionsManager.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new ConnectionsManager();
                }
            }
        }
        return localInstance;
    }

    /** Unix time in seconds. */
    public int getCurrentTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
