package org.telegram.ui.tools.stickerMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;
import com.telegraph.tele.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.telegram.stubs.BackendStandIn;
import org.telegram.ui.StartedApp;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The image categories from the drawer, each loading its own images from the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCategoriesTest {

    /**
     * A new server is started for each test, so no test sees another's server.
     */
    private BackendStandIn backend;
    /**
     * Set only by open(), so images() and assertShows() work only after open() has run.
     */
    private Activity categories;

    @Before
    public void start() throws Exception {
        backend = BackendStandIn.start();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private void open() {
        StartedApp app = new StartedApp();
        app.tapMenu(app.activity.getString(R.string.profilemaker));
        // Building with the intent the tap started hands its extras to the activity; setup()
        // creates, starts and resumes it.
        categories = Robolectric.buildActivity(ImageCategoriesActivity.class, shadowOf(app.activity).getNextStartedActivity()).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of a real 10 ms sleep, which gives the server and network threads time
        // to work, plus 20 ms of main-looper idling, which runs the callbacks posted to the main
        // thread.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        // If the condition never held, the test fails here.
        assertTrue(done.getAsBoolean());
    }

    private List<NetworkImageView> images() {
        return StartedApp.find(categories.getWindow().getDecorView(), NetworkImageView.class);
    }

    private static boolean loaded(NetworkImageView view) {
        // A view counts as loaded only once its drawable is a BitmapDrawable that holds a bitmap.
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
    }

    /** Waits for the grid's images; each category's files are of one colour of their own. */
    private void assertShows(int count, int colour) throws InterruptedException {
        // The count and the loaded state must both hold in the same poll. A count alone can't tell
        // category 1 from category 3 (3 images each), which is why the colour is checked after.
        waitFor(() -> images().size() == count && images().stream().allMatch(ImageCategoriesTest::loaded));
        for (NetworkImageView view : images()) {
            // The pixel holds a real colour only because the class runs in native graphics mode.
            assertEquals(colour, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(10, 10));
        }
    }

    @Test
    public void eachCategoryShowsItsOwnImagesInTwoColumns() throws Exception {
        open();
        // The first category shows on open without a click.
        assertShows(3, 0xffe53935);
        RecyclerView grid = StartedApp.find(categories.getWindow().getDecorView(), RecyclerView.class).get(0);
        // A span count of 2 means two columns.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        categories.findViewById(R.id.imageCategory2).performClick();
        assertShows(2, 0xff43a047);
        categories.findViewById(R.id.imageCategory3).performClick();
        assertShows(3, 0xff1e88e5);
    }

    @Test
    public void aFailedRequestHidesTheSpinnerAndLeavesTheGridEmpty() throws Exception {
        // The backend is stopped before the screen opens, so its first request can't connect.
        backend.stop();
        open();
        // A log entry under the tag "MyResponse" is taken as the sign that the request has ended.
        waitFor(() -> !ShadowLog.getLogsForTag("MyResponse").isEmpty());
        assertEquals(View.GONE, categories.findViewById(R.id.progressBar1).getVisibility());
        RecyclerView grid = categories.findViewById(R.id.showFirstCategoryRecyclerView);
        // The grid should have no adapter at all, rather than an empty one.
        assertNull(grid.getAdapter());
        assertEquals(0, grid.getChildCount());
    }
}
