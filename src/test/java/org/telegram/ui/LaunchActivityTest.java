/*
 * Robolectric tests that drive the started app's LaunchActivity as a user would. They open the
 * drawer and count its rows, open the favourites and hidden lists and go back, and create a
 * category, file dialogs into it through CategoryChatStore and list them. Assertions compare the
 * dialog names the list shows, in order.
 */
package org.telegram.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.telegram.ui.Cells.DrawerActionCell;
import org.telegram.ui.tools.cat.CategoryChatStore;
import org.telegram.ui.tools.cat.chatobject;

import java.util.Arrays;
import java.util.List;

/** The drawer and the dialog lists as a user reaches them from the start, on the stand-in account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class LaunchActivityTest {

    private StartedApp app;
    private LaunchActivity activity;

    @Before
    public void start() {
        app = new StartedApp();
        activity = app.activity;
    }

    @Test
    public void drawerRowsOpenFavouritesAndBackShowsTheMainListAgain() {
        // The main list leaves out the hidden Omid Rahimi, and this exact order is expected again
        // after Back.
        List<String> main = Arrays.asList("Reza Karimi", "Daily News", "Mina", "Family", "Weather Bot", "Book Club");
        assertEquals(main, app.dialogNames());
        activity.openDrawer();
        StartedApp.settle();
        List<DrawerActionCell> rows = app.shown(DrawerActionCell.class);
        // The drawer has 25 rows with "Turn off" last; adding or moving a row changes both checks.
        assertEquals(25, rows.size());
        assertEquals("Turn off", StartedApp.text(rows.get(24)));
        // The row label carries the favourites count, 2, matching the two names listed, which keep
        // main-list order.
        app.tapMenu("Favorites (2)");
        assertEquals(Arrays.asList("Daily News", "Mina"), app.dialogNames());
        activity.onBackPressed();
        StartedApp.settle();
        assertEquals(main, app.dialogNames());
    }

    @Test
    public void hiddenChatsRowListsOnlyTheHiddenDialogs() {
        app.tapMenu("Hidden chats");
        assertEquals(Arrays.asList("Omid Rahimi"), app.dialogNames());
    }

    @Test
    public void categoriesRowMakesACategoryThenListsTheDialogsFiledInIt() {
        app.tapMenu("Categories");
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker's positive button leads to a name field; entering "Work" and pressing the
        // first button creates the category.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartedApp.settle();
        app.shown(EditText.class).get(0).setText("Work");
        app.shown(Button.class).get(0).performClick();
        StartedApp.settle();

        // Two dialogs are written straight into the store under code 1. Picking item 0 then lists
        // them in main-list order, Mina (102) before Family (-200).
        CategoryChatStore store = new CategoryChatStore(activity);
        store.open();
        for (int dialogId : new int[]{102, -200}) {
            chatobject chat = new chatobject();
            chat.setDialog_id(dialogId);
            chat.setCatCode(1);
            store.addChat(chat);
        }
        store.close();

        app.tapMenu("Categories");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        StartedApp.settle();
        assertEquals(Arrays.asList("Mina", "Family"), app.dialogNames());
    }
}
