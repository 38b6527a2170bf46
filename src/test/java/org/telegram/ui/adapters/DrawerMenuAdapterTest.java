/*
 * Checks the drawer menu adapter's row count, its position-to-menu-id mapping and the titles it
 * binds, the last by laying the adapter out in a real list. The starting state has a signed-in
 * user, two favourite dialogs and the power flag unset. The tests change favourites, preferences
 * and the current user directly.
 */
package org.telegram.ui.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.Cells.DrawerActionCell;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.tools.tabs.FavoriteDialogs;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class DrawerMenuAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The title shown at position, the adapter laid out in a list as the drawer shows it. */
    private static String title(DrawerMenuAdapter adapter, int position) {
        // A new activity and list on each call, so every lookup binds rows afresh from the
        // adapter's current state. The tall screen qualifier keeps all 32 rows laid out, since
        // findViewByPosition returns null for rows off screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerListView listView = new RecyclerListView(activity);
        listView.setAdapter(adapter);
        activity.setContentView(listView);
        ShadowLooper.idleMainLooper();
        View row = listView.getLayoutManager().findViewByPosition(position);
        return ((TextView) ((DrawerActionCell) row).getChildAt(0)).getText().toString();
    }

    @Test
    public void signedOutHasNoRows() {
        UserConfig.setCurrentUser(null);
        DrawerMenuAdapter adapter = new DrawerMenuAdapter(app);
        assertEquals(0, adapter.getItemCount());
        // With no user there are no rows, so position 0 is already out of range.
        assertEquals(-1, adapter.getMenuId(0));
    }

    @Test
    public void menuIdsFollowPositionsAndNullRowsAndOutOfRangeGiveMinusOne() {
        DrawerMenuAdapter adapter = new DrawerMenuAdapter(app);
        assertEquals(32, adapter.getItemCount());
        // -1 and 32 fall outside the 32 rows; the others are rows that carry no menu id.
        for (int position : new int[]{-1, 0, 1, 6, 16, 23, 28, 30, 32}) {
            assertEquals(-1, adapter.getMenuId(position));
        }
        for (int position : new int[]{2, 9, 10, 15, 21, 31}) {
            assertEquals(position, adapter.getMenuId(position));
        }
    }

    @Test
    public void titlesShowCountsAndTheOppositeOfTheStoredPowerFlagOnRefresh() {
        DrawerMenuAdapter adapter = new DrawerMenuAdapter(app);
        assertEquals("Favorites (2)", title(adapter, 9));
        assertEquals("Contact changes", title(adapter, 12));
        assertEquals("Turn off", title(adapter, 31));

        FavoriteDialogs.getInstance().remove(102);
        FavoriteDialogs.getInstance().remove(-202);
        // The stored flag is now true, so the row offers the opposite action, "Turn on".
        app.getSharedPreferences("settings_sh", 0).edit().putBoolean("TurnOffLimo", true).commit();
        adapter.notifyDataSetChanged();
        assertEquals("Favorites", title(adapter, 9));
        assertEquals("Turn on", title(adapter, 31));
    }
}
