/*
 * Robolectric tests that open a group or channel from the started app's main list and check
 * BlockedUtil's handling. A channel the backend lists as filtered shows an alert, and its OK
 * button closes the chat. An unlisted chat is stored as false under its id in BlockedConfig, and
 * the chat opens. Each test starts BackendStandIn, a fresh StartedApp and an empty alert record,
 * and stops the backend afterwards.
 */
package org.telegram.tgnet.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.android.volley.NetworkDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.telegram.stubs.BackendStandIn;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.StartedApp;

import java.util.concurrent.TimeUnit;

/** Opening groups and channels from the main list, against the backend stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class BlockedUtilTest {

    private BackendStandIn backend;
    private StartedApp app;

    @Before
    public void start() throws Exception {
        backend = BackendStandIn.start();
        app = new StartedApp();
        // Clears earlier alerts, so getLatestAlertDialog returns null unless this test showed one.
        // openChat's wait depends on that.
        ShadowAlertDialog.reset();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private SharedPreferences remembered() {
        // Mode 0 is MODE_PRIVATE, the file BlockedUtil writes its answers into.
        return app.activity.getSharedPreferences("BlockedConfig", 0);
    }

    /**
     * Waits until waitForKey is stored or an alert shows. Passing a key that is never written,
     * such as "never", makes the wait end only on an alert, or after until's 200 rounds have
     * passed.
     */
    private void openChat(String name, String waitForKey) throws InterruptedException {
        app.dialogRow(name).performClick();
        StartedApp.settle();
        ProxyServiceTest.until(() -> remembered().contains(waitForKey) || ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    @Test
    public void aChannelListedAsFilteredShowsTheAlertWhoseOkClosesTheChat() throws Exception {
        openChat("Daily News", "never");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        // While the alert is up, no main-list rows are shown; after OK, Daily News is listed
        // again, which shows the chat was closed.
        assertTrue(app.dialogNames().isEmpty());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartedApp.settle();
        assertFalse(alert.isShowing());
        assertTrue(app.dialogNames().contains("Daily News"));
    }

    @Test
    public void unlistedChannelsAreAskedOneByOneRememberedAndOpenWhenNotFiltered() throws Exception {
        openChat("Family", "200");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The default is true, so reading false proves BlockedUtil wrote false under "200".
        assertFalse(remembered().getBoolean("200", true));
        assertEquals("Family", ChatActivity.activity_is.getActionBar().getTitle());
        // Stores the open count before the second chat, so the +1 check below counts exactly one
        // more open.
        int opened = remembered().getInt("countChLoggins1", 0);
        long volleyThreads = volleyThreads();
        // The backend is stopped before Book Club is opened, and true is written under 201 in
        // BlockedConfig3. The alert is expected even so.
        backend.stop();
        app.activity.onBackPressed();
        StartedApp.settle();
        app.activity.getSharedPreferences("BlockedConfig3", 0).edit().putBoolean("201", true).commit();
        openChat("Book Club", "never");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(opened + 1, remembered().getInt("countChLoggins1", 0));
        // each chat opened asks through the one request queue
        assertTrue(volleyThreads() <= volleyThreads);
        // Runs main-looper work delayed up to one second before teardown stops the backend.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static long volleyThreads() {
        // Counts live Volley network dispatcher threads. Each new RequestQueue starts its own set
        // of dispatchers, so the count grows if a chat opening builds a new queue.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    @Test
    public void aChatNotHandedInIsLookedUpByItsId() throws Exception {
        Bundle args = new Bundle();
        args.putInt("chat_id", 200);
        // Only chat_id is given, with null for the other two arguments, so the chat must be looked
        // up by that id.
        BlockedUtil.startBlockProcess(args, null, null);
        ProxyServiceTest.until(() -> remembered().contains("200"));
        assertFalse(remembered().getBoolean("200", true));
    }
}
