package org.telegram.ui.tools.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telegraph.tele.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.telegram.api.BackendApi;
import org.telegram.api.Radar;
import org.telegram.messenger.UserConfig;
import org.telegram.stubs.BackendStandIn;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.Cells.TextDetailSettingsCell;
import org.telegram.ui.StartedApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The radar from the drawer against the backend stand-in, and the rules its searches rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class RadarFragmentTest {

    private static final double LAT = 35.70, LON = 51.40;
    /**
     * Toast text expected when a search finds nobody.
     */
    private static final String NONE_FOUND = "\u06a9\u0627\u0631\u0628\u0631\u06cc \u062f\u0631 \u0627\u06cc\u0646 \u0641\u0627\u0635\u0644\u0647 \u067e\u0628\u062f\u0627 \u0646\u0634\u062f!";
    private BackendStandIn backend;
    private BackendApi api;
    private LocationManager locationManager;
    private StartedApp app;

    @Before
    public void start() throws Exception {
        backend = BackendStandIn.start();
        api = new Retrofit.Builder().baseUrl(backend.url()).addConverterFactory(GsonConverterFactory.create()).build().create(BackendApi.class);
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(LAT);
        here.setLongitude(LON);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        app = new StartedApp();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Registers a user on the server, miles north of the device. */
    private void put(int id, String name, String username, int sex, double milesNorth) throws Exception {
        // One degree of latitude is about 69.05 miles, so 2 miles north adds about 0.029 degrees
        // to the latitude while the longitude stays the same.
        api.insertRadar(LAT + milesNorth / 69.05, LON, name, id, "device", sex, username).execute();
    }

    private String onServer(int id) {
        try {
            // The name of the first record the server returns for the id; after leaving, it reads
            // "not_available".
            return api.isRadarChecked(id).execute().body().get(0).getName();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> names(List<Radar> radars) {
        List<String> names = new ArrayList<>();
        for (Radar radar : radars) {
            names.add(radar.getName());
        }
        return names;
    }

    /** Lets the server's replies come in, until done or about a second. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // At most 25 rounds of 40 ms real sleep and a settle, so until(() -> false) simply waits
        // the full time for replies that leave nothing to poll.
        for (int i = 0; i < 25 && !done.getAsBoolean(); i++) {
            Thread.sleep(40);
            StartedApp.settle();
        }
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void choose(int radio) {
        dialog().findViewById(radio).performClick();
    }

    private static void ok() {
        dialog().findViewById(R.id.ly_pass).performClick();
        StartedApp.settle();
    }

    private void search(int radio, int miles) throws InterruptedException {
        // Toasts are cleared first so a later check sees only this search's; the seek bar progress
        // is the radius in miles.
        ShadowToast.reset();
        choose(radio);
        ((SeekBar) dialog().findViewById(R.id.seekbar)).setProgress(miles);
        ok();
    }

    private void menuItem(int index) {
        // Index 0 reopens the search dialog and index 1 opens the leave screen, by the order in
        // which the action bar items are found in the tree.
        app.shown(ActionBarMenuItem.class).get(index).performClick();
        StartedApp.settle();
    }

    private RecyclerView list() {
        for (RecyclerView view : app.shown(RecyclerView.class)) {
            // An exact class match skips RecyclerView subclasses elsewhere in the window, so only
            // the radar's result list is read.
            if (view.getClass() == RecyclerView.class) {
                return view;
            }
        }
        return null;
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (TextDetailSettingsCell cell : StartedApp.find(list(), TextDetailSettingsCell.class)) {
            rows.add(StartedApp.text(cell));
        }
        return rows;
    }

    private void assertRows(String... names) throws InterruptedException {
        until(() -> rows().equals(Arrays.asList(names)));
        assertEquals(Arrays.asList(names), rows());
    }

    private void tapRow(int position) {
        RecyclerView list = list();
        View row = list.getLayoutManager().findViewByPosition(position);
        // A down and an up at the row's centre, 50 ms apart, reach the list as a real tap would,
        // through its touch handling rather than performClick.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        StartedApp.settle();
    }

    private String title() {
        return app.shown(ActionBar.class).get(0).getTitle().toString();
    }

    private boolean termsAccepted() {
        // True once the terms are accepted; leaving the radar clears it again.
        return app.activity.getSharedPreferences("SitoTg_sh", 0).getBoolean("RadarNoSearch", false);
    }

    @Test
    public void registersFindsOpensAndLeaves() throws Exception {
        put(101, "Reza", "reza_k", 1, 2);
        put(102, "Mina", "mina", 2, 3);
        put(103, "Omid", "omid_r", 1, 40);
        app.tapMenu("Radar");
        assertEquals("Terms of use", ((TextView) dialog().findViewById(R.id.text_title)).getText().toString());
        choose(R.id.radio2);
        ok();
        // The current user, id 100, is registered in the background; this waits until the server
        // holds that registration.
        until(() -> "Sara".equals(onServer(100)));
        // registered where the device is, as the female she chose
        assertEquals(Arrays.asList("Mina", "Sara"), names(api.getRadars(LAT, LON, 4, 2).execute().body()));

        // Both sexes within 5 miles: everyone but the user 40 miles away.
        search(R.id.radio2, 5);
        assertRows("Reza", "Mina", "Sara");
        tapRow(0);
        // Tapping the first row opens that user's chat, whose title is the full name.
        assertEquals("Reza Karimi", title());

        app.activity.onBackPressed();
        StartedApp.settle();
        menuItem(1);
        // The leave screen's first button takes the user off the radar, which a toast and the
        // server both confirm.
        app.shown(Button.class).get(0).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You are no longer on the radar.", ShadowToast.getTextOfLatestToast());
        assertEquals("not_available", onServer(100));

        // coming back is as the first visit: the terms, then registered again
        assertFalse(termsAccepted());
        app.activity.onBackPressed();
        app.activity.onBackPressed();
        app.tapMenu("Radar");
        assertEquals("Terms of use", ((TextView) dialog().findViewById(R.id.text_title)).getText().toString());
        choose(R.id.radio2);
        ok();
        until(() -> "Sara".equals(onServer(100)));
        assertEquals("Sara", onServer(100));
    }

    @Test
    public void termsNeedASexAndAreAskedOnce() throws Exception {
        app.tapMenu("Radar");
        Dialog terms = dialog();
        ok();
        // Confirming with no sex chosen shows a toast and keeps the terms dialog open and
        // unaccepted.
        assertEquals("\u0644\u0637\u0641\u0627 \u062c\u0646\u0633\u06cc\u062a \u062e\u0648\u062f\u062a\u0627\u0646 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f !", ShadowToast.getTextOfLatestToast());
        assertTrue(terms.isShowing());
        assertFalse(termsAccepted());

        choose(R.id.radio1);
        ok();
        assertFalse(terms.isShowing());
        assertTrue(termsAccepted());

        app.activity.onBackPressed();
        // Back leaves the radar and the latest dialog is dismissed; on the next visit the search
        // dialog with its seek bar shows, not the terms.
        dialog().dismiss();
        app.tapMenu("Radar");
        assertTrue(dialog().findViewById(R.id.seekbar) != null);
        assertTrue(dialog().isShowing());
    }

    @Test
    public void searchesWithAndWithoutTheSexFilter() throws Exception {
        // Setting the accepted flag up front skips the terms, so the first dialog is the search.
        app.activity.getSharedPreferences("SitoTg_sh", 0).edit().putBoolean("RadarNoSearch", true).commit();
        put(101, "Reza", "reza_k", 1, 2);
        put(102, "Mina", "mina", 2, 3);
        put(105, "Nima", null, 1, 4);
        put(103, "Omid", "omid_r", 1, 40);
        app.tapMenu("Radar");
        // the preselected male button filters as shown, here and from the search item below
        search(R.id.radio0, 5);
        // Radio 0 keeps sex 1 and radio 1 keeps sex 2: within 5 miles that is users 101 and 105,
        // then 102.
        assertRows("Reza", "Nima");
        menuItem(0);
        search(R.id.radio1, 5);
        assertRows("Mina");

        menuItem(0);
        search(R.id.radio2, 50);
        // Radio 2 ignores sex, and at 50 miles the user 40 miles away comes in too.
        assertRows("Reza", "Mina", "Nima", "Omid");
        // a user without a username can't be opened
        tapRow(2);
        assertEquals("\u0627\u06cc\u0646 \u0645\u062e\u0627\u0637\u0628 \u0642\u0627\u0628\u0644 \u062f\u0633\u062a\u0631\u0633\u06cc \u0646\u06cc\u0633\u062a !", ShadowToast.getTextOfLatestToast());
        assertEquals("Radar", title());
        menuItem(0);
        search(R.id.radio0, 50);
        assertRows("Reza", "Nima", "Omid");

        // none found: a message, and the last list stays
        menuItem(0);
        // Nobody is within 1 mile of the device; the nearest is 2 miles north.
        search(R.id.radio1, 1);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(NONE_FOUND, ShadowToast.getTextOfLatestToast());
        assertRows("Reza", "Nima", "Omid");

        // with the location unknown, the location settings open instead
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        menuItem(0);
        search(R.id.radio2, 5);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app.activity).getNextStartedActivity().getAction());
    }

    @Test
    public void registersOnlyUnknownUsersWithALongEnoughUsername() throws Exception {
        put(100, "Sara", "sara_ahmadi", 1, 40);
        app.tapMenu("Radar");
        choose(R.id.radio2);
        ok();
        // Nothing to poll for, so this waits the full second for any registration to reach the
        // server.
        until(() -> false);
        // already known: still where she was, as she was
        assertEquals(Arrays.asList("Sara"), names(api.getRadars(LAT, LON, 50, 1).execute().body()));

        api.deleteRadarData(100).execute();
        // Clearing the preferences brings the terms back on the next visit.
        app.activity.getSharedPreferences("SitoTg_sh", 0).edit().clear().commit();
        // A three-character username is too short to register, so the server keeps no record of id
        // 100.
        UserConfig.getCurrentUser().username = "sar";
        app.activity.onBackPressed();
        app.tapMenu("Radar");
        choose(R.id.radio2);
        ok();
        until(() -> false);
        assertEquals("not_available", onServer(100));
    }
}
