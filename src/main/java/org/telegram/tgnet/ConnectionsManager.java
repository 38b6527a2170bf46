package org.telegram.tgnet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.telegram.messenger.ApplicationLoader;

/**
 * The link to the messaging network, with the proxy it goes through. The servers themselves are
 * not part of this app, so checking the connection finds it up whenever the device is online.
 */
public class ConnectionsManager {

    public static final int ConnectionStateConnecting = 1;
    public static final int ConnectionStateWaitingForNetwork = 2;
    public static final int ConnectionStateConnected = 3;
    public static final int ConnectionStateConnectingToProxy = 4;

    private static String proxyAddress = "";
    private static int proxyPort;
    private static String proxyUsername = "";
    private static String proxyPassword = "";
    private int connectionState = ConnectionStateConnecting;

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

    /** Uses the proxy from now on; an empty address means none. The link reconnects through it. */
    public static void native_setProxySettings(String address, int port, String username, String password) {
        proxyAddress = address;
        proxyPort = port;
        proxyUsername = username;
        proxyPassword = password;
        getInstance().connectionState = address == null || address.isEmpty() ? ConnectionStateConnecting : ConnectionStateConnectingToProxy;
    }

    public static boolean isNetworkOnline() {
        ConnectivityManager manager = (ConnectivityManager) ApplicationLoader.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public int getConnectionState() {
        return isNetworkOnline() ? connectionState : ConnectionStateWaitingForNetwork;
    }

    public void checkConnection() {
        if (isNetworkOnline()) {
            connectionState = ConnectionStateConnected;
        }
    }

    /** Unix time in seconds. */
    public int getCurrentTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
