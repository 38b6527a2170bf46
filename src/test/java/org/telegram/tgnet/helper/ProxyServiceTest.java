/*
 * Robolectric tests of ProxyService as the started app launches it. The tests cover fetching a
 * proxy from the local backend and storing it in proxy_shared, turning it on in mainconfig, moving
 * the connection to the proxy and notifying observers. They also check that a second start keeps
 * one poll, that the request body reveals no full address, name or password, and that the drawer
 * switch stops fetching. runService reads the service's private Volley queue to record each queued
 * request, and stop() halts that queue and the backend after every test.
 */
package org.telegram.tgnet.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.telegram.messenger.NotificationCenter;
import org.telegram.stubs.BackendStandIn;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.helper.extra.MotherRequest;
import org.telegram.tgnet.helper.extra.ProxySharedPresences;
import org.telegram.ui.StartedApp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The proxy service started with the app, against the backend stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ProxyServiceTest {

    private BackendStandIn backend;
    private StartedApp app;
    /**
     * Holds one entry per queued request, its tag, a space and its body text, in queue order.
     */
    private final ArrayList<String> sentBodies = new ArrayList<>();
    /**
     * Kept so stop(), and later steps of a test, can halt the queue of the service last started.
     */
    private RequestQueue queue;

    @Before
    public void start() throws Exception {
        backend = BackendStandIn.start();
        app = new StartedApp();
    }

    @After
    public void stop() {
        if (queue != null) {
            queue.stop();
        }
        backend.stop();
    }

    /**
     * Polls up to 200 rounds, each idling the main looper 50 ms of virtual time and sleeping 10 ms
     * so Volley's threads can deliver. That is at most 10 s virtual and about 2 s real. It returns
     * silently when the rounds run out, so callers assert afterwards. BlockedUtilTest uses it too.
     */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** Runs the service the app started, recording the requests it sends. */
    private ProxyService runService() throws Exception {
        // getNextStartedService consumes the recorded start, so each call checks the next start in
        // order.
        assertEquals(ProxyService.class.getName(), shadowOf(app.activity.getApplication()).getNextStartedService().getComponent().getClassName());
        // Robolectric builds its own instance of the service; the recorded intent is only checked,
        // not run.
        ProxyService service = Robolectric.buildService(ProxyService.class).create().get();
        // Reads the private field "queue" by reflection, so renaming that field breaks these
        // tests.
        Field field = ProxyService.class.getDeclaredField("queue");
        field.setAccessible(true);
        queue = (RequestQueue) field.get(service);
        // REQUEST_QUEUED fires as a request enters the queue, before it is sent. getBody is
        // declared to throw AuthFailureError, which is turned into a test failure.
        queue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                try {
                    sentBodies.add(request.getTag() + " " + new String(request.getBody()));
                } catch (AuthFailureError e) {
                    throw new AssertionError(e);
                }
            }
        });
        // Started with a null intent and start id 1.
        service.onStartCommand(null, 0, 1);
        return service;
    }

    private SharedPreferences stored() {
        return app.activity.getSharedPreferences("proxy_shared", 0);
    }

    @Test
    public void fetchesStoresAndAppliesTheProxyTellingTheScreens() throws Exception {
        // notices[0] counts proxySettingsChanged and notices[1] counts didUpdatedConnectionState.
        int[] notices = new int[2];
        NotificationCenter.getInstance().addObserver((id, args) -> notices[0]++, NotificationCenter.proxySettingsChanged);
        NotificationCenter.getInstance().addObserver((id, args) -> notices[1]++, NotificationCenter.didUpdatedConnectionState);
        runService();
        // One run is expected to post exactly two settings notices; the checks below also find no
        // third.
        until(() -> notices[0] == 2);
        assertEquals("198.51.100.23", stored().getString("ip", null));
        assertEquals("1080", stored().getString("port", null));
        assertEquals(600, stored().getInt("ttl", 0));
        SharedPreferences main = app.activity.getSharedPreferences("mainconfig", 0);
        assertTrue(main.getBoolean("proxy_enabled", false));
        assertEquals("s3cret-pass", main.getString("proxy_pass_anti_filter", null));
        // Storing and turning on the proxy moves ConnectionsManager to connecting through it.
        assertEquals(ConnectionsManager.ConnectionStateConnectingToProxy, ConnectionsManager.getInstance().getConnectionState());
        assertEquals(2, notices[0]);
        assertEquals(2, notices[1]);
    }

    @Test
    public void aSecondStartKeepsOnePoll() throws Exception {
        int[] notices = new int[1];
        NotificationCenter.getInstance().addObserver((id, args) -> notices[0]++, NotificationCenter.proxySettingsChanged);
        ProxyService service = runService();
        until(() -> notices[0] == 2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A second start with id 2 adds two more settings notices, 4 in all, as the first run did.
        service.onStartCommand(null, 0, 2);
        until(() -> notices[0] == 4);
        // Records the body count. until(() -> false) below runs all 200 rounds, about 10 s
        // virtual, and only one more request may be queued, which means one poll is running and
        // not two.
        int sent = sentBodies.size();
        // connecting to the proxy, the next poll asks again once
        until(() -> false);
        assertEquals(sent + 1, sentBodies.size());
    }

    @Test
    public void bodyCarriesOnlyTheShortenedAddressAndNameAndThePasswordsDigest() throws Exception {
        // A proxy is stored before the service starts, so the first request reports these values.
        ProxySharedPresences.save(app.activity, "203.0.113.45", "443", "someone", "plain-secret", true, 60);
        runService();
        until(() -> !sentBodies.isEmpty());
        String body = sentBodies.get(0);
        // The tag "set-1067" is 8 characters and is followed by a space, so the JSON starts at
        // index 9.
        assertTrue(body.startsWith("set-1067 "));
        JSONObject json = new JSONObject(body.substring(9));
        assertEquals("113.45", json.getString("ip"));
        assertEquals("so", json.getString("userName"));
        assertEquals(MotherRequest.digest("plain-secret"), json.getString("passWord"));
        // Neither the plain password nor the address's leading parts may appear anywhere in the
        // body.
        assertFalse(body.contains("plain-secret") || body.contains("203.0"));
    }

    @Test
    public void turnedOffFromTheDrawerItFetchesNothingAndDropsTheProxyInUse() throws Exception {
        app.tapMenu("Turn off");
        // The drawer switch stores its state as TurnOffLimo in settings_sh.
        assertTrue(app.activity.getSharedPreferences("settings_sh", 0).getBoolean("TurnOffLimo", false));
        // Drops one recorded start, so runService's check applies to the start that follows it.
        shadowOf(app.activity.getApplication()).getNextStartedService();
        runService();
        // After 30 s of virtual time with the switch off, nothing has been queued and no proxy
        // address is stored.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(sentBodies.isEmpty());
        assertNull(stored().getString("ip", null));
        app.tapMenu("Turn on");
        assertFalse(app.activity.getSharedPreferences("settings_sh", 0).getBoolean("TurnOffLimo", true));
        // Halts the previous service's queue, so only the new service can poll.
        queue.stop();
        runService();
        // Turned back on, the service fetches again and the connection moves to the proxy, storing
        // the served address.
        until(() -> ConnectionsManager.getInstance().getConnectionState() == ConnectionsManager.ConnectionStateConnectingToProxy);
        assertEquals("198.51.100.23", stored().getString("ip", null));

        app.tapMenu("Turn off");
        queue.stop();
        runService();
        // Checked without waiting, so dropping the proxy in use must already have happened once
        // runService returns.
        assertEquals(ConnectionsManager.ConnectionStateConnecting, ConnectionsManager.getInstance().getConnectionState());
    }
}
