/*
 * Long-presses rows of the started app's main list to open the chat preview fragment and drives
 * each of its buttons. Each result is checked where it lands: the favourite and hidden sets,
 * notification preferences, the dialog_settings table in cache4.db, the messages controller's
 * dialogs, the blocked users table and the category store. Helpers find the preview by its
 * "preview" tag, tap buttons by id and confirm the latest alert dialog. Each helper settles the
 * looper, so changes show before they are read. Every test starts a fresh app.
 */
package org.telegram.ui.tools.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;

import com.telegraph.tele.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.DialogSettingsFragment;
import org.telegram.ui.StartedApp;
import org.telegram.ui.tools.cat.CategoryChatStore;
import org.telegram.ui.tools.cat.CategoryRepository;
import org.telegram.ui.tools.cat.NewCategoryFragment;
import org.telegram.ui.tools.tabs.FavoriteDialogs;
import org.telegram.ui.tools.tabs.HiddenDialogs;

import java.util.ArrayList;
import java.util.Arrays;

/** The chat preview from a long press on the main list, and what each of its actions does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ChatPreviewDialogTest {

    private StartedApp app;
    private ChatPreviewDialog preview;
    private final MessagesController controller = MessagesController.getInstance();

    @Before
    public void start() {
        app = new StartedApp();
    }

    private View open(String name) {
        app.dialogRow(name).performLongClick();
        StartedApp.settle();
        // Kept in a field so tests can reach the preview's fragment stack.
        preview = (ChatPreviewDialog) app.activity.getFragmentManager().findFragmentByTag("preview");
        return preview.getView();
    }

    private void tap(View root, int id) {
        root.findViewById(id).performClick();
        StartedApp.settle();
    }

    private static int icon(View root, int id) {
        // Returns the drawable resource id the icon was created from, read through the Robolectric
        // shadow, so tests can tell the icon variants apart.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private boolean muteMark(String name) {
        // The row's first ImageView in tree order is taken as the mute mark.
        return StartedApp.find(app.dialogRow(name), ImageView.class).get(0).getVisibility() == View.VISIBLE;
    }

    private void close(View root) {
        tap(root, R.id.close);
    }

    private static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void ok() {
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartedApp.settle();
    }

    private long storedFlags(long did) {
        // Opened read-only, apart from the app's own connection, and closed after each read; -1
        // means the dialog has no settings row.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.activity.getDatabasePath("cache4.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT flags FROM dialog_settings WHERE did = ?", new String[]{String.valueOf(did)})) {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            db.close();
        }
    }

    @Test
    public void longPressShowsTheChatAndItsFavouriteToggleReachesTheFavouritesList() {
        View root = open("Reza Karimi");
        assertEquals("Reza", StartedApp.text(root.findViewById(R.id.text)));
        assertEquals("Reza Karimi", preview.actionBarLayout.fragmentsStack.get(0).getActionBar().getTitle());
        tap(root, R.id.fav);
        // Two dialogs are favourites at start, so adding this one makes the drawer row read
        // "Favorites (3)".
        assertTrue(FavoriteDialogs.getInstance().contains(101));
        close(root);
        app.tapMenu("Favorites (3)");
        assertEquals(Arrays.asList("Reza Karimi", "Daily News", "Mina"), app.dialogNames());
    }

    @Test
    public void hideToggleTakesTheDialogOffTheMainListAndBack() {
        View root = open("Family");
        tap(root, R.id.hidden);
        // Hidden ids are stored as strings in the "ids" set, so dialog -200 appears as "-200".
        assertTrue(app.activity.getSharedPreferences("hidden_dialogs", 0).getStringSet("ids", null).contains("-200"));
        assertTrue(controller.dialogsHiddenOnly.contains(controller.getDialog(-200)));
        assertFalse(app.dialogNames().contains("Family"));
        tap(root, R.id.hidden);
        assertFalse(HiddenDialogs.getInstance().contains(-200));
        assertTrue(app.dialogNames().contains("Family"));
        close(root);

        // a person's icon tells hidden from shown as a chat's does, also when the favourite
        // toggle reloads it
        root = open("Reza Karimi");
        // chats_hidden is the icon for a shown dialog and chats_hidden_01 the icon for a hidden
        // one.
        assertEquals(R.drawable.chats_hidden, icon(root, R.id.hidden));
        tap(root, R.id.hidden);
        assertEquals(R.drawable.chats_hidden_01, icon(root, R.id.hidden));
        tap(root, R.id.fav);
        assertEquals(R.drawable.chats_hidden_01, icon(root, R.id.hidden));
    }

    @Test
    public void aRecreatedScreenShowsThePreviewAgain() {
        open("Family");
        // Recreating the activity must bring back the preview fragment by its tag, still showing
        // the same chat.
        app.controller.recreate();
        StartedApp.settle();
        preview = (ChatPreviewDialog) app.controller.get().getFragmentManager().findFragmentByTag("preview");
        assertEquals("Family", preview.actionBarLayout.fragmentsStack.get(0).getActionBar().getTitle());
    }

    @Test
    public void muteOptionsStoreTheirValuesFlagsAndMuteTime() {
        View root = open("Mina");
        SharedPreferences prefs = app.activity.getSharedPreferences("Notifications", 0);
        TLRPC.TL_dialog dialog = controller.getDialog(102);
        // Seconds added by each timed option, indexed by the option's tag: 1 gives an hour, 2
        // gives two days; index 0 is unused.
        int[] added = {0, 3600, 172800};
        for (int which : new int[]{1, 2}) {
            tap(root, R.id.mute);
            int before = (int) (System.currentTimeMillis() / 1000);
            latest().getWindow().getDecorView().findViewWithTag(which).performClick();
            int until = prefs.getInt("notifyuntil_102", 0);
            assertEquals(3, prefs.getInt("notify2_102", -1));
            // Allows up to two seconds between reading the clock and the stored mute time.
            assertTrue(until - before - added[which] >= 0 && until - before - added[which] <= 2);
            // The stored flags hold the mute time in the upper 32 bits and 1 in the lowest bit: a
            // mute time of 1000 gives 4294967296001.
            assertEquals(((long) until << 32) | 1, storedFlags(102));
            assertEquals(until, dialog.notify_settings.mute_until);
        }
        tap(root, R.id.mute);
        // Tag 4 mutes with no end: notify2 becomes 2, the flags 1 and the dialog's mute end
        // Integer.MAX_VALUE.
        latest().getWindow().getDecorView().findViewWithTag(4).performClick();
        assertEquals(2, prefs.getInt("notify2_102", -1));
        assertEquals(1, storedFlags(102));
        assertEquals(Integer.MAX_VALUE, controller.getDialog(102).notify_settings.mute_until);
        // The values above are in place before any settle; the list row needs a settle to show its
        // mute mark.
        StartedApp.settle();
        assertTrue(muteMark("Mina"));

        tap(root, R.id.mute);
        // Tag 0 unmutes and zeroes every stored value.
        latest().getWindow().getDecorView().findViewWithTag(0).performClick();
        assertEquals(0, prefs.getInt("notify2_102", -1));
        assertEquals(0, storedFlags(102));
        assertEquals(0, controller.getDialog(102).notify_settings.mute_until);
        StartedApp.settle();
        assertFalse(muteMark("Mina"));

        tap(root, R.id.mute);
        // Tag 3 opens a DialogSettingsFragment on top of the preview's stack.
        latest().getWindow().getDecorView().findViewWithTag(3).performClick();
        StartedApp.settle();
        ArrayList<BaseFragment> stack = preview.actionBarLayout.fragmentsStack;
        assertTrue(stack.get(stack.size() - 1) instanceof DialogSettingsFragment);
    }

    @Test
    public void pinningPutsTheDialogFirstAndTellsOnlyOnPinning() {
        final int[] pinnedNotices = {0};
        // Counts pinFromMe notifications to show that pinning posts one and unpinning posts none.
        NotificationCenter.getInstance().addObserver((id, args) -> pinnedNotices[0]++, NotificationCenter.pinFromMe);
        View root = open("Weather Bot");
        tap(root, R.id.pin);
        assertEquals(104L, controller.dialogs.get(0).id);
        assertEquals(1, pinnedNotices[0]);
        tap(root, R.id.pin);
        // Unpinning moves 104 back to fifth place behind the other four.
        assertEquals(Arrays.asList(101L, -202L, 102L, -200L, 104L), Arrays.asList(controller.dialogs.get(0).id, controller.dialogs.get(1).id,
                controller.dialogs.get(2).id, controller.dialogs.get(3).id, controller.dialogs.get(4).id));
        assertEquals(1, pinnedNotices[0]);
    }

    @Test
    public void deleteRemovesPeopleBlocksBotsLeavesChatsAndClearingHistoryKeepsTheDialog() {
        View root = open("Reza Karimi");
        tap(root, R.id.history);
        ok();
        // Clearing history zeroes the unread count but keeps the dialog; deleting it afterwards
        // removes it from the controller.
        assertEquals(0, controller.getDialog(101).unread_count);
        tap(root, R.id.left);
        ok();
        assertEquals(null, controller.getDialog(101));
        close(root);

        root = open("Weather Bot");
        tap(root, R.id.left);
        ok();
        close(root);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.activity.getDatabasePath("cache4.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Deleting a bot's dialog blocks it: the blocked_users table's first row is uid 104.
        try (Cursor cursor = db.rawQuery("SELECT uid FROM blocked_users", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(104, cursor.getInt(0));
        } finally {
            db.close();
        }

        root = open("Daily News");
        tap(root, R.id.left);
        ok();
        close(root);
        // Deleting a channel's dialog marks the chat as left and drops it from the main list,
        // which ends with the three dialogs never deleted.
        assertTrue(controller.getChat(202).left);
        assertEquals(Arrays.asList("Mina", "Family", "Book Club"), app.dialogNames());
    }

    @Test
    public void categoryButtonOffersANewCategoryThenFilesTheDialog() {
        View root = open("Book Club");
        tap(root, R.id.cat);
        // With no category yet, the button asks first and, on confirming, opens
        // NewCategoryFragment in the preview.
        ok();
        ArrayList<BaseFragment> stack = preview.actionBarLayout.fragmentsStack;
        assertTrue(stack.get(stack.size() - 1) instanceof NewCategoryFragment);

        CategoryRepository repository = new CategoryRepository(app.activity);
        repository.open();
        int code = repository.addCategory("Reading").getCode();
        repository.close();
        tap(root, R.id.cat);
        // Once a category exists the button shows a list; item 0 is the one just added, and dialog
        // -201 is filed under its code.
        shadowOf(latest()).clickOnItem(0);
        CategoryChatStore store = new CategoryChatStore(app.activity);
        store.load();
        assertEquals(code, store.getDialogFolder(-201));
        store.close();
    }
}
