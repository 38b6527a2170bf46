package org.telegram.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.telegram.ui.Cells.DrawerActionCell;
import org.telegram.ui.Cells.PushDialogCell;
import org.telegram.ui.tools.cat.CategoryChatStore;
import org.telegram.ui.tools.cat.chatobject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The drawer and the dialog lists as a user reaches them from the start, on the stand-in account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class LaunchActivityTest {

    private LaunchActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        settle();
    }

    private static void settle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private <T extends View> List<T> shown(Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), type, found);
        return found;
    }

    private List<String> dialogNames() {
        List<String> names = new ArrayList<>();
        for (PushDialogCell cell : shown(PushDialogCell.class)) {
            names.add(cell.getName());
        }
        return names;
    }

    private static String text(View view) {
        List<TextView> texts = new ArrayList<>();
        collect(view, TextView.class, texts);
        return texts.isEmpty() ? null : texts.get(0).getText().toString();
    }

    private void tapMenu(String title) {
        activity.openDrawer();
        settle();
        for (DrawerActionCell cell : shown(DrawerActionCell.class)) {
            if (title.equals(text(cell))) {
                cell.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no drawer row " + title);
    }

    @Test
    public void drawerRowsOpenFavouritesAndBackShowsTheMainListAgain() {
        List<String> main = Arrays.asList("Reza Karimi", "Daily News", "Mina", "Family", "Weather Bot", "Book Club");
        assertEquals(main, dialogNames());
        activity.openDrawer();
        settle();
        List<DrawerActionCell> rows = shown(DrawerActionCell.class);
        assertEquals(25, rows.size());
        assertEquals("Turn off", text(rows.get(24)));
        tapMenu("Favorites (2)");
        assertEquals(Arrays.asList("Daily News", "Mina"), dialogNames());
        activity.onBackPressed();
        settle();
        assertEquals(main, dialogNames());
    }

    @Test
    public void hiddenChatsRowListsOnlyTheHiddenDialogs() {
        tapMenu("Hidden chats");
        assertEquals(Arrays.asList("Omid Rahimi"), dialogNames());
    }

    @Test
    public void categoriesRowMakesACategoryThenListsTheDialogsFiledInIt() {
        tapMenu("Categories");
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        shown(EditText.class).get(0).setText("Work");
        shown(Button.class).get(0).performClick();
        settle();

        CategoryChatStore store = new CategoryChatStore(activity);
        store.open();
        for (int dialogId : new int[]{102, -200}) {
            chatobject chat = new chatobject();
            chat.setDialog_id(dialogId);
            chat.setCatCode(1);
            store.addChat(chat);
        }
        store.close();

        tapMenu("Categories");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settle();
        assertEquals(Arrays.asList("Mina", "Family"), dialogNames());
    }
}
