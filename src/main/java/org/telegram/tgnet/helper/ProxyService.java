/*
 * Started Android service that keeps the client on a proxy fetched from a backend. onStartCommand
 * either starts a self-rescheduling check loop plus an immediate fetch, or clears the proxy when
 * UseProxy is off. Refresh requests an encrypted proxy record and decrypts it. SetProxy saves the
 * record to preferences, applies it to ConnectionsManager's native layer and posts
 * NotificationCenter events. The Sending flag keeps fetches from overlapping. The static helpers
 * give other classes, such as BlockedUtil, the application context, the user id and notification
 * posting.
 */
package org.telegram.tgnet.helper;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.helper.extra.Extras;
import org.telegram.tgnet.helper.extra.MotherRequest;
import org.telegram.tgnet.helper.extra.ProxyModel;
import org.telegram.tgnet.helper.extra.ProxySharedPresences;
import org.telegram.tgnet.helper.extra.Utils;

public class ProxyService extends Service {
    /**
     * Static switches read by onStartCommand, Refresh and SetProxy. With UseProxy false the
     * service clears the native proxy and does not fetch.
     */
    public static boolean UseProxy = true, isCallsProxyEnables = true;

    /**
     * Built during construction from ApplicationLoader's static context, so that context must
     * already be set when the service is instantiated.
     */
    private final RequestQueue queue = Volley.newRequestQueue(getMyApplicationContext());
    /**
     * True while a proxy request is in flight. Each response path resets it before retrying.
     */
    private boolean Sending = false;
    /**
     * 6250 ms until the first check. Later checks replace this value according to connection
     * state.
     */
    private int delay = 12500 / 2;

    /**
     * Filled lazily on the first post. It maps the two string names to NotificationCenter ids.
     */
    private static HashMap<String, Integer> notificationCenterIds = new HashMap<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Extras.check(this);
        if (UseProxy) {
            // Removing pending callbacks first stops a repeated start from running two check loops
            // at once.
            handler.removeCallbacks(runable);
            handler.postDelayed(runable, delay);
            Refresh();
        } else {
            SetProxy(null);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private Handler handler = new Handler();
    private Runnable runable = new Runnable() {
        @Override
        public void run() {
            check();
        }
    };

    /**
     * Picks the next delay from connection state: 3100 ms when offline, 8500 ms when connected or
     * in state 5, and 22250 ms after a new fetch while connecting or connecting to a proxy. Any
     * other state keeps the previous delay. Example: while connecting, Refresh runs and the next
     * check comes 22.25 s later.
     */
    private void check() {
        if (!ConnectionsManager.isNetworkOnline()) {
            delay = 3100;
        } else if (ConnectionsManager.getInstance().getConnectionState() == ConnectionsManager.ConnectionStateConnected ||
                ConnectionsManager.getInstance().getConnectionState() == 5) {
            delay = 8500;
        } else if (ConnectionsManager.getInstance().getConnectionState() == ConnectionsManager.ConnectionStateConnectingToProxy ||
                ConnectionsManager.getInstance().getConnectionState() == ConnectionsManager.ConnectionStateConnecting) {
            Refresh();
            delay = 22250;
        }
        // The check always reposts itself, so the loop runs as long as the process keeps this
        // handler alive.
        handler.postDelayed(runable, delay);
    }

    private void Refresh() {
        // The guard drops a call while a fetch is pending or proxying is off, so check can call
        // this freely.
        if (!Sending && UseProxy) {
            Sending = true;
            queue.add(new MotherRequest(Request.Method.GET, "v3/proxy",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The response must hold a data array whose first element is an
                                // encrypted string. That string decrypts to the JSON that
                                // ProxyModel reads.
                                String encrypted = new JSONObject(response).getJSONArray("data").getString(0);
                                SetProxy(new ProxyModel(new JSONObject(Utils.decryptAES(encrypted))));
                                Sending = false;
                            } catch (JSONException e) {
                                // Sending is reset before the retry so the guard lets it through.
                                // Retries on failure happen at once, with no delay.
                                Sending = false;
                                Refresh();
                            } catch (Exception e) {
                                Sending = false;
                                Refresh();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Sending = false;
                    // Network errors also retry immediately, so an unreachable server keeps a
                    // request in flight continuously.
                    Refresh();
                }
            }, "set-1067") {

                @Override
                public byte[] getBody() {
                    ProxyModel model = ProxyModel.getFromShared(getMyApplicationContext());
                    ProxyModel masked = new ProxyModel();
                    if (!TextUtils.isEmpty(model.getIp())) {
                        String[] ipParts = model.getIp().split("\\.");
                        if (ipParts.length > 2)
                            masked.setIp(ipParts[ipParts.length - 2] + "." + ipParts[ipParts.length - 1]);
                    }
                    if (!TextUtils.isEmpty(model.getUserName()) && model.getUserName().length() > 2)
                        masked.setUserName(model.getUserName().substring(0, 2));
                    masked.setPassWord(MotherRequest.digest(model.getPassWord()));
                    masked.setPort(model.getPort());
                    masked.setPorxyHealth(model.isPorxyHealth());
                    masked.setExpireDateSecs(model.getExpireDateSecs());
                    return new Gson().toJson(masked).getBytes();
                }

                @Override
                protected Map<String, String> getParams() {
                    try {
                        return super.getParams();
                    } catch (AuthFailureError ex) {
                        return null;
                    }
                }
            });
        }
    }

    /**
     * Requires a non-null model when UseProxy is true. onStartCommand passes null only on the
     * UseProxy false branch, which never reads the model.
     */
    private void SetProxy(ProxyModel model) {
        if (UseProxy) {
            ProxySharedPresences.save(getMyApplicationContext(), model.getIp(), String.valueOf(model.getPort()),
                    model.getUserName(), model.getPassWord(), model.isPorxyHealth(), model.ttl);
            SharedPreferences shared = getMyApplicationContext().getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
            shared.edit().putBoolean("proxy_enabled", true).commit();
            // The anti_filter keys are written only when both the static calls switch and the
            // stored proxy_enabled_calls preference, which defaults to true, are on.
            if (isCallsProxyEnables && shared.getBoolean("proxy_enabled_calls", true)) {
                shared.edit().putBoolean("proxy_enabled_calls", true).commit();
                shared.edit()
                        .putString("proxy_ip_anti_filter", model.getIp())
                        .putInt("proxy_port_anti_filter", model.getPort())
                        .putString("proxy_user_anti_filter", model.getUserName())
                        .putString("proxy_pass_anti_filter", model.getPassWord()).commit();
            }
            postNotificationName("proxyChanged");
            // The native proxy is cleared with empty values first and then set to the new record,
            // with notifications posted before, between and after.
            ConnectionsManager.native_setProxySettings("", 0, "", "");
            postNotificationName("UpdatedConnection");
            ConnectionsManager.native_setProxySettings(model.getIp(), model.getPort(), model.getUserName(), model.getPassWord());
            // A connection check is forced only while the user client is not activated.
            if (!isUserClientActivated()) {
                ConnectionsManager.getInstance().checkConnection();
            }
            postNotificationName("UpdatedConnection");
            postNotificationName("proxyChanged");
        } else {
            postNotificationName("proxyChanged");
            // With proxying off, only the clearing step and the same notification sequence run.
            ConnectionsManager.native_setProxySettings("", 0, "", "");
            postNotificationName("UpdatedConnection");
            if (!isUserClientActivated()) {
                ConnectionsManager.getInstance().checkConnection();
            }
            postNotificationName("UpdatedConnection");
            postNotificationName("proxyChanged");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service only works when started.
        return null;
    }

    public static int getCurrentUserClientID() {
        return UserConfig.getClientUserId();
    }

    public static boolean isUserClientActivated() {
        return UserConfig.isClientActivated();
    }

    public static String getCurrentUserUserName() {
        return UserConfig.getCurrentUser() != null ? UserConfig.getCurrentUser().username : "";
    }

    public static Context getMyApplicationContext() {
        return ApplicationLoader.applicationContext;
    }

    /**
     * Calling this again delivers another onStartCommand, which restarts the check loop rather
     * than adding a second one.
     */
    public static void startProxyService() {
        getMyApplicationContext().startService(new Intent(getMyApplicationContext(), ProxyService.class));
    }

    /**
     * Only "proxyChanged" and "UpdatedConnection" are mapped, so callers must pass one of those
     * two names.
     */
    public static void postNotificationName(String name) {
        if (notificationCenterIds.size() == 0) {
            notificationCenterIds.put("proxyChanged", NotificationCenter.proxySettingsChanged);
            notificationCenterIds.put("UpdatedConnection", NotificationCenter.didUpdatedConnectionState);
        }
        NotificationCenter.getInstance().postNotificationName(notificationCenterIds.get(name));
    }
}
