/*
 * Opens each of three settings screens from the drawer of a started app and checks them through
 * their rows, each flattened into one string of the cell's class name, its texts and the state of
 * any switch. Taps go through the ListView's item click. Dialogs opened by a row are found as the
 * latest one shown, filled in and then confirmed or cancelled. The tall screen qualifier keeps
 * every row on screen, so child index and adapter position agree.
 */
package org.telegram.ui.tools;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telegraph.tele.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.telegram.ui.StartedApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The three settings screens from the drawer, row by row as they show. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class SettingsScreensTest {

    private StartedApp app;

    @Before
    public void start() {
        app = new StartedApp();
    }

    private ListView list() {
        // The first ListView in tree order, looked up afresh on each call.
        return app.shown(ListView.class).get(0);
    }

    /** Each row: its cell, its texts and, for a switch, on or off. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            View cell = list().getChildAt(i);
            StringBuilder row = new StringBuilder(cell.getClass().getSimpleName());
            for (TextView textView : StartedApp.find(cell, TextView.class)) {
                // Checked before the text because CompoundButton extends TextView: a switch adds "
                // on" or " off" in place of its own text, e.g. "TextCheckCell Profile checker on".
                if (textView instanceof CompoundButton) {
                    row.append(((CompoundButton) textView).isChecked() ? " on" : " off");
                } else {
                    row.append(" ").append(textView.getText());
                }
            }
            rows.add(row.toString());
        }
        return rows;
    }

    private String row(int position) {
        return rows().get(position);
    }

    private void tap(String text) {
        for (int i = 0; i < list().getChildCount(); i++) {
            if (row(i).contains(text)) {
                // Passes the child index as both position and id, which matches the adapter only
                // while the first row shown is position 0.
                list().performItemClick(list().getChildAt(i), i, i);
                StartedApp.settle();
                return;
            }
        }
        // The first row whose string contains the text is tapped, so a text that is part of
        // several rows picks the topmost.
        throw new AssertionError("no row " + text);
    }

    private void edit(String row, String text, int button) {
        tap(row);
        // Relies on the row's tap opening an AlertDialog with the editTextDialogUserInput field;
        // the negative button closes it without storing the text.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText(text);
        dialog.getButton(button).performClick();
        StartedApp.settle();
    }

    @Test
    public void profileCheckerSwitchFlipsAndStays() {
        app.tapMenu("Profile checker");
        // Unnumbered rows share no position with the numbered ones: row 0 is the security header.
        assertEquals(Arrays.asList("HeaderCell Security", "TextCheckCell Profile checker on",
                "TextInfoPrivacyCell Profile checker lists changes to your contacts' profiles."), rows());
        tap("Profile checker");
        // Rebinds the visible rows so the switch shows the stored state before it is read.
        list().invalidateViews();
        StartedApp.settle();
        assertEquals("TextCheckCell Profile checker off", row(1));
        tap("Profile checker");
        assertEquals("TextCheckCell Profile checker on", row(1));
    }

    @Test
    public void tagModesExcludeEachOther() {
        app.tapMenu("Channel tools");
        assertEquals(7, rows().size());
        // Rows 0 and 1 are the font row and a section shadow, so the three tag modes sit at rows 2
        // to 4.
        assertEquals(Arrays.asList("TextSettingsCell Font fonts/iransans_ultra_light.ttf", "ShadowSectionCell"), rows().subList(0, 2));
        String[] modes = {"Only remove tags", "Add my tag", "Add my invite link"};
        // Only "Only remove tags" is on at the start; turning any mode on turns the other two off.
        assertModes(true, false, false);
        tap(modes[1]);
        assertModes(false, true, false);
        tap(modes[2]);
        assertModes(false, false, true);
        tap(modes[0]);
        assertModes(true, false, false);
        // Switching a mode off leaves the others off.
        tap(modes[0]);
        assertModes(false, false, false);
        tap(modes[2]);
        tap(modes[2]);
        assertModes(false, false, false);
    }

    private void assertModes(boolean removeOnly, boolean tag, boolean link) {
        for (int i = 0; i < 3; i++) {
            String state = (i == 0 ? removeOnly : i == 1 ? tag : link) ? " on" : " off";
            // The row string is the failure message, so a mismatch shows the whole row.
            assertEquals(row(2 + i), true, row(2 + i).endsWith(state));
        }
    }

    @Test
    public void savedTagAndLinkAreEditedInTheirDialogs() {
        app.tapMenu("Channel tools");
        // Rows 5 and 6 show the stored tag and invite link as the screen first loads them.
        assertEquals("TextSettingsCell My tag @test", row(5));
        assertEquals("TextSettingsCell My invite link https://telegram.me/joinchat/ExampleInviteLink", row(6));
        edit("My tag", "@sara", DialogInterface.BUTTON_POSITIVE);
        assertEquals("TextSettingsCell My tag @sara", row(5));
        edit("My tag", "@other", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("TextSettingsCell My tag @sara", row(5));
        edit("My invite link", "https://telegram.me/joinchat/Sara", DialogInterface.BUTTON_POSITIVE);
        assertEquals("TextSettingsCell My invite link https://telegram.me/joinchat/Sara", row(6));
        // An empty text is stored as it is: the row shows nothing.
        edit("My invite link", "", DialogInterface.BUTTON_POSITIVE);
        assertEquals("TextSettingsCell My invite link ", row(6));
    }

    @Test
    public void niceWriterModeIsChosenFromTheSheet() {
        app.tapMenu("Personal settings");
        assertEquals(Arrays.asList("TextSettingsCell Font Default", "ShadowSectionCell", "TextDetailSettingsCell Text style Off",
                "ShadowSectionCell"), rows());
        tap("Text style");
        Dialog sheet = ShadowDialog.getLatestDialog();
        List<String> items = new ArrayList<>();
        for (TextView item : StartedApp.find(sheet.getWindow().getDecorView(), TextView.class)) {
            items.add(item.getText().toString());
        }
        assertEquals(Arrays.asList("Nice writer", "Off", "Style 1", "Style 2", "Style 3", "Style 4", "Style 5"), items);
        // Index 4 is "Style 3" (title at 0, "Off" at 1, "Style 1" at 2), and the stored NiceWriter
        // value is 3.
        StartedApp.find(sheet.getWindow().getDecorView(), TextView.class).get(4).performClick();
        StartedApp.settle();
        assertEquals("TextDetailSettingsCell Text style Style 3", row(2));
        assertEquals(3, app.activity.getSharedPreferences("tools_sh", 0).getInt("NiceWriter", 0));
    }
}
