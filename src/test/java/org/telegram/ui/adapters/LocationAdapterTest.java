package org.telegram.ui.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.stubs.BackendStandIn;
import org.telegram.tgnet.TLRPC;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocationAdapterTest {

    private static TLRPC.TL_messageMediaVenue venue(String title, String address) {
        TLRPC.TL_messageMediaVenue venue = new TLRPC.TL_messageMediaVenue();
        venue.title = title;
        venue.address = address;
        return venue;
    }

    /** The icon the row shows once loaded, else null. */
    private static Bitmap icon(ListView listView, int i) {
        ViewGroup row = (ViewGroup) listView.getChildAt(i);
        // Null while the row is not yet laid out or its image still holds something other than a
        // bitmap drawable.
        Drawable drawable = row == null ? null : ((ImageView) row.getChildAt(0)).getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Test
    public void listsEachVenueWithItsIconAndNoDividerUnderTheLast() throws Exception {
        BackendStandIn backend = BackendStandIn.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocationAdapter adapter = new LocationAdapter(activity);
        adapter.places.add(venue("Cafe Naderi", "Jomhouri St"));
        adapter.places.add(venue("City Park", "Vali Asr Ave"));
        adapter.iconUrls.add(backend.url() + "images/1/image1.png");
        adapter.iconUrls.add(backend.url() + "images/2/image1.png");
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        activity.setContentView(listView);
        // The real sleep gives loading work outside the main looper time to run, and idling the
        // looper delivers its results; after 500 passes, about five seconds, the loop gives up and
        // the asserts below fail.
        for (int i = 0; i < 500 && (icon(listView, 0) == null || icon(listView, 1) == null); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        backend.stop();

        assertEquals(2, listView.getChildCount());
        String[][] expected = {{"Cafe Naderi", "Jomhouri St", adapter.iconUrls.get(0)}, {"City Park", "Vali Asr Ave", adapter.iconUrls.get(1)}};
        int[] colours = {0xffe53935, 0xff43a047};
        for (int i = 0; i < 2; i++) {
            ViewGroup row = (ViewGroup) listView.getChildAt(i);
            // The tag must equal the row's URL, and the pixel at (10, 10) must be the colour
            // expected of that image.
            assertEquals(expected[i][2], ((ImageView) row.getChildAt(0)).getTag());
            assertEquals(colours[i], icon(listView, i).getPixel(10, 10));
            assertEquals(expected[i][0], ((TextView) row.getChildAt(1)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.getChildAt(2)).getText().toString());
        }
        View first = listView.getChildAt(0);
        View last = listView.getChildAt(1);
        // The first row is one pixel taller than the 56 dp last row: that pixel is the divider
        // drawn under the first row and not the last.
        assertEquals(AndroidUtilities.dp(56) + 1, first.getHeight());
        assertEquals(AndroidUtilities.dp(56), last.getHeight());
    }
}
