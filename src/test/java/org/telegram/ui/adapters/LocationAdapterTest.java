package org.telegram.ui.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.TLRPC;

@RunWith(RobolectricTestRunner.class)
public class LocationAdapterTest {

    private static TLRPC.TL_messageMediaVenue venue(String title, String address) {
        TLRPC.TL_messageMediaVenue venue = new TLRPC.TL_messageMediaVenue();
        venue.title = title;
        venue.address = address;
        return venue;
    }

    @Test
    public void listsEachVenueWithItsIconAndNoDividerUnderTheLast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocationAdapter adapter = new LocationAdapter(activity);
        adapter.places.add(venue("Cafe Naderi", "Jomhouri St"));
        adapter.places.add(venue("City Park", "Vali Asr Ave"));
        adapter.iconUrls.add("https://icons.example/cafe.png");
        adapter.iconUrls.add("https://icons.example/park.png");
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        activity.setContentView(listView);
        ShadowLooper.idleMainLooper();

        assertEquals(2, listView.getChildCount());
        String[][] expected = {{"Cafe Naderi", "Jomhouri St", "https://icons.example/cafe.png"}, {"City Park", "Vali Asr Ave", "https://icons.example/park.png"}};
        for (int i = 0; i < 2; i++) {
            ViewGroup row = (ViewGroup) listView.getChildAt(i);
            assertEquals(expected[i][2], ((ImageView) row.getChildAt(0)).getTag());
            assertEquals(expected[i][0], ((TextView) row.getChildAt(1)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.getChildAt(2)).getText().toString());
        }
        View first = listView.getChildAt(0);
        View last = listView.getChildAt(1);
        assertEquals(AndroidUtilities.dp(56) + 1, first.getHeight());
        assertEquals(AndroidUtilities.dp(56), last.getHeight());
    }
}
