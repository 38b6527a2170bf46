/*
 * Shows a settings screen of feature switches, option pickers and password-guarded actions, all
 * stored in the "feature_prefs" SharedPreferences file. onFragmentCreate gives list positions to
 * the row fields through rowCount. The adapter maps each position to a view type and binds a cell
 * from the current preference values. The click listener checks the clicked position against the
 * same fields to flip a boolean, store a dialog choice, or open another fragment. Both sides read
 * the row fields, so onFragmentCreate must number them before createView builds the list. A
 * NotificationCenter observer, added on create and removed on destroy, redraws the rows when
 * notification settings change.
 */
package org.telegram.ui.tools.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telegraph.tele.R;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.HeaderCell;
import org.telegram.ui.Cells.ShadowSectionCell;
import org.telegram.ui.Cells.TextBlockCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextDetailSettingsCell;
import org.telegram.ui.Cells.TextInfoPrivacyCell;
import org.telegram.ui.FontsFragment;
import org.telegram.ui.ManagementPasswordFragment;
import org.telegram.ui.PasswordSetupFragment;
import org.telegram.ui.Components.custom.cells.EditTextBoxCell;
import org.telegram.ui.adapters.BaseListAdapter;
import org.telegram.ui.tools.storage.PasswordStore;

public class FeatureSettingsFragment extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    private boolean pending = false;

    /**
     * Created in createView. Dialog callbacks, the notification handler and the activity result
     * all use it to call invalidateViews, which rebinds every visible row from the stored
     * preferences.
     */
    private ListView listView;
    /**
     * Together with disabledRow1 to disabledRow4, isEnabled reports a position matching any of
     * these as not clickable. At -1 it matches no position.
     */
    private int disabledRow5 = -1;

    /**
     * Number of rows numbered in onFragmentCreate. getCount returns it, so a row appears only if
     * its field was given a value from rowCount++ there. A row field never assigned keeps -1,
     * which matches no position.
     */
    private int rowCount = 0;

    /**
     * Unlike most row fields these have no initializer, so they read 0 until onFragmentCreate sets
     * them to 0, 1 and 2. They are the only rows numbered there, so rowCount ends at 3 and the
     * list shows a header, the profile checker switch and its description text.
     */
    private int securityHeaderRow;
    private int profileCheckerRow;
    private int managementPasswordRow = -1;
    private int profileCheckerDescRow;
    private int shamsiRow = -1;
    private int fontsRow = -1;
    private int setPasswordRow = -1;

    /**
     * Each switch row here and below is backed by one boolean key in feature_prefs. The click
     * handler and getView must use the same key and should use the same default, or the shown
     * state and the toggled state drift apart.
     */
    private int paintingRow = -1;
    private int stickerDoneRow = -1;
    private int answeringRow = -1;
    private int dialogsHeaderRow = -1;
    private int rtlCountRow = -1;
    private int channelCountRow = -1;

    /**
     * voiceChangerRow opens a six-choice dialog stored as an int, voiceDoneRow is a boolean
     * switch, and voiceHeaderRow is a non-clickable header.
     */
    private int voiceDoneRow = -1;
    private int voiceChangerRow = -1;
    private int voiceHeaderRow = -1;

    private int personalHeaderRow = -1;

    /**
     * hiddenNumberRow and hiddenMenuRow restart the app after toggling, hiddenKeyRow picks one of
     * two options stored as an int, and hiddenHelpRow is an info text row.
     */
    private int hiddenNumberRow = -1;
    private int hiddenHelpRow = -1;
    private int hiddenTypeRow = -1;
    private int hiddenKeyRow = -1;
    private int hiddenMenuRow = -1;
    private int swipeRow = -1;
    private int spacerRow = -1;

    /**
     * The three switches each have their own preference key. editTextRow binds an input box whose
     * content is written to PasswordStore on every change.
     */
    private int noEditRow = -1;
    private int noDeleteRow = -1;
    private int noAddRow = -1;
    private int editHelpRow = -1;
    private int deleteHelpRow = -1;
    private int editTextRow = -1;

    private int disabledRow1 = -1;
    private int disabledRow2 = -1;
    private int disabledRow3 = -1;
    private int disabledRow4 = -1;

    /**
     * Builds the action bar and a full-size ListView with the adapter and click listener. The
     * returned view is kept in fragmentView.
     */
    @Override
    public View createView(Context context) {

        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("ProfileCheckerSetting", R.string.ProfileCheckerSetting));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // Id -1 is handled as the back action and closes the fragment. Other ids are
                // ignored.
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        fragmentView = new FrameLayout(context);
        FrameLayout frameLayout = (FrameLayout) fragmentView;

        listView = new ListView(context);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        frameLayout.addView(listView);
        // After addView the list holds FrameLayout.LayoutParams, so the cast holds. Both sizes are
        // then set to MATCH_PARENT to fill the frame.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) listView.getLayoutParams();
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        listView.setLayoutParams(layoutParams);

        listView.setAdapter(new SettingsListAdapter(context));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                // Holds the preference value read before the flip. Rows that flip nothing leave it
                // false, and the last step of this method uses it to update the visible switch.
                boolean checked = false;

                // Each switch follows the same steps: read the current value with its default,
                // write the negation, then commit. For example, with no "VoiceDoneRow" key stored,
                // the read gives true, false is written, and the switch is later set to false.
                if (position == voiceDoneRow) {
                    SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("feature_prefs", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    if (position == voiceDoneRow) {
                        checked = preferences.getBoolean("VoiceDoneRow", true);
                        editor.putBoolean("VoiceDoneRow", !checked);
                    }
                    editor.commit();
                }
                if (position == swipeRow) {
                    SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("feature_prefs", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    if (position == swipeRow) {
                        checked = preferences.getBoolean("SwipeRow", true);
                        editor.putBoolean("SwipeRow", !checked);
                    }
                    editor.commit();
                }
                if (position == paintingRow) {
                    SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("feature_prefs", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    if (position == paintingRow) {
                        checked = preferences.getBoolean("PaintingRow", true);
                        editor.putBoolean("PaintingRow", !checked);
                    }
                    editor.commit();
                }
                if (position == profileCheckerRow) {
                    SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("feature_prefs", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    if (position == profileCheckerRow) {
                        checked = preferences.getBoolean("ProfileChecker", true);
                        editor.putBoolean("ProfileChecker", !checked);
                    }
                    editor.commit();
                }
                if (position == stickerDoneRow) {
                    SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("feature_prefs", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    if (position == stickerDoneRow) {
                        // This key defaults to false here, so with nothing stored the first tap
                        // writes true.
                        checked = preferences.getBoolean("StickerDoneRow", false);
                        editor.putBoolean("StickerDoneRow", !checked);
                    }
                    editor.commit();
                }
                if (position == shamsiRow) {
                    SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("feature_prefs", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    if (position == shamsiRow) {
                        checked = preferences.getBoolean("ShamsiRow", true);
                        editor.putBoolean("ShamsiRow", !checked);
                    }
                    editor.commit();
                }
                if (position == hiddenTypeRow) {
                    SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("feature_prefs", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    if (position == hiddenTypeRow) {
                        checked = preferences.getBoolean("HidenTypeRow", true);
                        editor.putBoolean("HidenTypeRow", !checked);
                    }
                    editor.commit();
                }
                if (position == channelCountRow) {
                    SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("feature_prefs", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    if (position == channelCountRow) {
                        checked = preferences.getBoolean("channelConutTypeRow", true);
                        editor.putBoolean("channelConutTypeRow", !checked);
                    }
                    editor.commit();
                }

                // commit writes synchronously, so the new value is on disk before restartApp runs.
                // An asynchronous apply could be lost by the restart.
                if (position == hiddenMenuRow) {
                    SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("feature_prefs", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    if (position == hiddenMenuRow) {
                        checked = preferences.getBoolean("HiddeMenuRow", false);
                        editor.putBoolean("HiddeMenuRow", !checked);
                    }
                    editor.commit();
                    AndroidUtilities.restartApp();

                }

                // noAddRow defaults to true, while noDeleteRow and noEditRow below default to
                // false. Each default matches the one getView reads for the same key.
                if (position == noAddRow) {
                    SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("feature_prefs", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    if (position == noAddRow) {
                        checked = preferences.getBoolean("noAddeRow", true);
                        editor.putBoolean("noAddeRow", !checked);
                    }
                    editor.commit();
                }
                if (position == noDeleteRow) {

                    SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("feature_prefs", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();

                    if (position == noDeleteRow) {
                        checked = preferences.getBoolean("noDelleRow", false);
                        editor.putBoolean("noDelleRow", !checked);
                    }
                    editor.commit();

                }
                if (position == noEditRow) {
                    SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("feature_prefs", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    if (position == noEditRow) {
                        checked = preferences.getBoolean("noEditeRow", false);
                        editor.putBoolean("noEditeRow", !checked);
                    }
                    editor.commit();
                }

                // Starts an if / else-if chain with the voice changer and hidden key rows. Each
                // field holds a distinct position or -1, so at most one branch matches a clicked
                // position.
                if (position == rtlCountRow) {
                    SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("feature_prefs", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    if (position == rtlCountRow) {
                        checked = preferences.getBoolean("rtlConutTypeRow", true);
                        editor.putBoolean("rtlConutTypeRow", !checked);
                    }
                    editor.commit();
                    AndroidUtilities.restartApp();

                } else if (position == voiceChangerRow) {
                    // Below API level 20 only a short toast is shown and no choice can be made.
                    // From 20 up, a picker dialog opens.
                    if (Build.VERSION.SDK_INT < 20) {
                        Toast.makeText(getParentActivity(), R.string.upAndroidFive, Toast.LENGTH_SHORT).show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
                        builder.setTitle(LocaleController.getString("PopupNotification1", R.string.PopupNotification1));
                        // The dialog passes the picked item's index, from 0 to 5, as which. That
                        // index is what gets stored, so the order of these strings must match the
                        // value mapping in getView.
                        builder.setItems(new CharSequence[]
                     {
                             LocaleController.getString("voicechanger1", R.string.voicechanger1),
                             LocaleController.getString("voicechanger2", R.string.voicechanger2),
                             LocaleController.getString("voicechanger3", R.string.voicechanger3),
                             LocaleController.getString("voicechanger4", R.string.voicechanger4),
                             LocaleController.getString("voicechanger5", R.string.voicechanger5),
                             LocaleController.getString("voicechanger6", R.string.voicechanger6)
                     }, new DialogInterface.OnClickListener() {
                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("feature_prefs", Activity.MODE_PRIVATE).edit();
                            // position is the final parameter captured by this callback, so the
                            // check compares against the row field as it stands when the user
                            // picks.
                            if (position == voiceChangerRow) {
                                editor.putInt("voicechanger", which);
                            }
                            editor.commit();
                            // Rebinding the rows makes the detail line of the voice changer cell
                            // show the label for the newly stored index.
                            if (listView != null) {
                                listView.invalidateViews();
                            }
                        }
                    });
                    builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
                                showDialog(builder.create());
                            }
                } else if (position == hiddenKeyRow) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
                    builder.setTitle(LocaleController.getString("KeyShowHidden", R.string.KeyShowHidden));
                    // Two choices, stored as index 0 or 1 under "HiddenKeyRow". getView shows the
                    // first label for 0 and the second for any other value.
                    builder.setItems(new CharSequence[]
                     {
                             LocaleController.getString("eyeIcon", R.string.eyeIcon),
                             LocaleController.getString("NewChatIcon", R.string.NewChatIcon),
                     }, new DialogInterface.OnClickListener() {
                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("feature_prefs", Activity.MODE_PRIVATE).edit();
                            if (position == hiddenKeyRow) {
                                editor.putInt("HiddenKeyRow", which);
                            }
                            editor.commit();
                            if (listView != null) {
                                listView.invalidateViews();
                            }
                        }
                    });
                    builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
                    showDialog(builder.create());
                }

                if (position == fontsRow) {
                    presentFragment(new FontsFragment(null));
                }

                if (position == setPasswordRow) {
                    // When the stored password equals the string "default", setup opens at once.
                    // Otherwise the user must enter the current password in a dialog first.
                    if (PasswordStore.getPassword().equals("default"))
                        presentFragment(new PasswordSetupFragment(null));
                    else {
                        final Dialog dialog = new Dialog(getParentActivity());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(true);
                        dialog.setContentView(R.layout.dialog_security);
                        // The typeface is loaded from assets each time the dialog opens and is
                        // applied to the input, the title and the save label.
                        Typeface typeface = Typeface.createFromAsset(getParentActivity().getAssets(), "fonts/byekan.ttf");
                        final EditText passwordInput = (EditText) dialog.findViewById(R.id.edit_01);
                        TextView headerTextView = (TextView) dialog.findViewById(R.id.text_title);
                        TextView saveTextView = (TextView) dialog.findViewById(R.id.text_save);
                        RelativeLayout headerLayout = (RelativeLayout) dialog.findViewById(R.id.ly_01);
                        headerLayout.setBackgroundColor(Theme.getColor(Theme.key_player_button));
                        passwordInput.setTypeface(typeface);
                        saveTextView.setTypeface(typeface);
                        headerTextView.setTypeface(typeface);
                        ((RelativeLayout) dialog.findViewById(R.id.ly_pass)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String password = PasswordStore.getPassword();
                                if (passwordInput.getText().toString().equals("")) {
                                    Toast.makeText(getParentActivity(), R.string.Pleaseenteryourpassword, Toast.LENGTH_SHORT).show();
                                } else {
                                    if (passwordInput.getText().toString().equals(password)) {
                                        presentFragment(new PasswordSetupFragment(null));
                                        dialog.dismiss();
                                } else {
                                        Toast.makeText(getParentActivity(), R.string.Thepasswordiswrong, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                        dialog.show();
                    }
                }

                // Uses the same password check as the row above, but a correct entry opens
                // ManagementPasswordFragment, and empty input uses a different toast string.
                if (position == managementPasswordRow) {
                    if (PasswordStore.getPassword().equals("default"))
                        presentFragment(new PasswordSetupFragment(null));
                    else {
                        final Dialog dialog = new Dialog(getParentActivity());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(true);
                        dialog.setContentView(R.layout.dialog_security);
                        Typeface typeface = Typeface.createFromAsset(getParentActivity().getAssets(), "fonts/byekan.ttf");
                        final EditText passwordInput = (EditText) dialog.findViewById(R.id.edit_01);
                        TextView headerTextView = (TextView) dialog.findViewById(R.id.text_title);
                        TextView saveTextView = (TextView) dialog.findViewById(R.id.text_save);
                        RelativeLayout headerLayout = (RelativeLayout) dialog.findViewById(R.id.ly_01);
                        headerLayout.setBackgroundColor(Theme.getColor(Theme.key_player_button));
                        passwordInput.setTypeface(typeface);
                        saveTextView.setTypeface(typeface);
                        headerTextView.setTypeface(typeface);
                        ((RelativeLayout) dialog.findViewById(R.id.ly_pass)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String password = PasswordStore.getPassword();
                                if (passwordInput.getText().toString().equals("")) {
                                    Toast.makeText(getParentActivity(), R.string.please_enter_your_pass, Toast.LENGTH_SHORT).show();
                                } else {
                                    if (passwordInput.getText().toString().equals(password)) {
                                        presentFragment(new ManagementPasswordFragment(null));
                                        dialog.dismiss();
                                    } else {
                                        Toast.makeText(getParentActivity(), R.string.Thepasswordiswrong, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                        dialog.show();
                    }
                }

                if (position == answeringRow) {
                    SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("feature_prefs", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    if (position == answeringRow) {
                        checked = preferences.getBoolean("txtanswering", false);
                        editor.putBoolean("txtanswering", !checked);
                    }
                    editor.commit();
                }

                // Toggles the stored flag, then restarts the app. The commit is synchronous, so
                // the value is saved before the restart.
                if (position == hiddenNumberRow) {
                    SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("feature_prefs", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    if (position == hiddenNumberRow) {
                        checked = preferences.getBoolean("hidenNumberRow", false);
                        editor.putBoolean("hidenNumberRow", !checked);
                    }
                    editor.commit();
                    AndroidUtilities.restartApp();

                }

                // Shows the new state on the tapped switch. checked is the old value, so its
                // negation equals what was just written. Taps on non-switch rows skip this,
                // because their view is another cell type.
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(!checked);
                }
            }
        });

        return fragmentView;
    }

    /**
     * Called by NotificationCenter for the event registered in onFragmentCreate. It redraws the
     * rows so they reflect the latest stored values.
     */
    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (id == NotificationCenter.notificationsSettingsUpdated) {
            listView.invalidateViews();
        }
    }

    /**
     * Only runs when the result is RESULT_OK. It resolves a display title for the picked ringtone,
     * commits a feature_prefs editor and redraws the list.
     */
    @Override
    public void onActivityResultFragment(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Uri ringtone = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            String name = null;
            if (ringtone != null) {
                Ringtone rng = RingtoneManager.getRingtone(getParentActivity(), ringtone);
                if (rng != null) {
                    // The system default notification URI gets the localized "SoundDefault" label.
                    // Any other ringtone uses its own title.
                    if (ringtone.equals(Settings.System.DEFAULT_NOTIFICATION_URI)) {
                        name = LocaleController.getString("SoundDefault", R.string.SoundDefault);
                    } else {
                        name = rng.getTitle(getParentActivity());
                    }
                    // The Ringtone object was obtained only to read its title, and it is stopped
                    // here.
                    rng.stop();
                }
            }

            ApplicationLoader.applicationContext
                    .getSharedPreferences("feature_prefs", Activity.MODE_PRIVATE).edit().commit();
            listView.invalidateViews();
        }
    }

    /**
     * Rows appear in the order they are numbered here. To add a row, assign it rowCount++ at the
     * wanted spot, and every row numbered after it moves down one position. The notification
     * observer is registered here and removed in onFragmentDestroy.
     */
    @Override
    public boolean onFragmentCreate() {

        securityHeaderRow = rowCount++;
        profileCheckerRow = rowCount++;
        profileCheckerDescRow = rowCount++;
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.notificationsSettingsUpdated);

        return super.onFragmentCreate();
    }

    /**
     * Removes the observer added in onFragmentCreate, so no notification reaches this fragment
     * after it is destroyed.
     */
    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.notificationsSettingsUpdated);
    }

    /**
     * Maps each list position to a cell type and binds it from the outer row fields and from
     * feature_prefs. It keeps no row state of its own, so every getView reads the current stored
     * values.
     */
    private class SettingsListAdapter extends BaseListAdapter {

        private Context context;

        /**
         * The context is kept to create new cells in getView and to read the display density.
         */
        public SettingsListAdapter(Context context) {
            this.context = context;
        }

        /**
         * Returning false makes ListView ask isEnabled for each row, which keeps headers and
         * disabled rows from reacting to taps.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        /**
         * For example, after onFragmentCreate this returns 3, so getView and getItemViewType are
         * asked only for positions 0 to 2.
         */
        @Override
        public int getCount() {
            return rowCount;
        }

        /**
         * Returns false even when rowCount is 0.
         */
        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        /**
         * The id is the position itself. hasStableIds is false, because renumbering rows in
         * onFragmentCreate changes which setting sits at a given id.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Positions reach here as 0 or more, so row fields left at -1 match no check. For example,
         * position 0 is the security header and gives 0, position 1 is the profile checker switch
         * and gives 1, and position 2 is its description and gives 6. Any position not listed gets
         * type 4, a shadow divider.
         */
        @Override
        public int getItemViewType(int i) {
            if (i == personalHeaderRow || i == securityHeaderRow || i == voiceHeaderRow || i == dialogsHeaderRow || i == spacerRow) {
                return 0;
            } else if (i == voiceDoneRow
                    || i == paintingRow || i == profileCheckerRow
                    || i == stickerDoneRow || i == shamsiRow
                    || i == hiddenTypeRow
                    || i == hiddenNumberRow || i == answeringRow || i == channelCountRow
                    || i == hiddenMenuRow || i == rtlCountRow || i == noDeleteRow
                    || i == noAddRow || i == noEditRow
            ) {
                return 1;
            } else if (i == voiceChangerRow
                    || i == hiddenKeyRow
            ) {
                return 2;
            } else if (i == fontsRow || i == setPasswordRow
                    || i == managementPasswordRow
            ) {
                return 3;
            } else if (i == editTextRow) {
                return 5;
            } else if (i == hiddenHelpRow || i == deleteHelpRow || i == profileCheckerDescRow || i == editHelpRow) {
                return 6;
            } else {
                return 4;
            }
        }

        /**
         * ListView keeps one recycle pool per type, so this must be greater than the largest type
         * returned above, which is 6.
         */
        @Override
        public int getViewTypeCount() {
            return 7;
        }

        /**
         * Headers, the spacer and the five disabled-row fields are not clickable. Every other
         * numbered row, including info text rows, reports enabled.
         */
        @Override
        public boolean isEnabled(int i) {
            return !(i == personalHeaderRow || i == securityHeaderRow || i == voiceHeaderRow
                    || i == dialogsHeaderRow
                    || i == spacerRow || i == disabledRow1
                    || i == disabledRow2 || i == disabledRow3
                    || i == disabledRow4 || i == disabledRow5);
        }

        /**
         * Reuses a recycled view when given one, and creates the cell for the row's type only when
         * view is null. Each branch then sets the text and state for the specific row, because a
         * recycled cell still holds the previous row's content.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            int type = getItemViewType(i);
            // Header rows are plain HeaderCell text titles. A recycled header keeps its old text
            // unless one of these checks matches and sets a new one.
            if (type == 0) {
                if (view == null) {
                    view = new HeaderCell(context);
                }

                if (i == personalHeaderRow) {
                    ((HeaderCell) view).setText(LocaleController.getString("MessageNotifications", R.string.personalsetting));
                }
                if (i == securityHeaderRow) {
                    ((HeaderCell) view).setText(LocaleController.getString("securitylist", R.string.Security));
                }
                if (i == voiceHeaderRow) {
                    ((HeaderCell) view).setText(LocaleController.getString("voicechanger", R.string.voicechanger));
                }
                if (i == hiddenKeyRow) {
                    ((HeaderCell) view).setText(LocaleController.getString("HiddenKeyRow", R.string.voicechanger));
                }
                if (i == dialogsHeaderRow) {
                    ((HeaderCell) view).setText(LocaleController.getString("alldialogsd", R.string.alldialogsd));
                }

                if (i == spacerRow) {
                    ((HeaderCell) view).setText("");
                }
            } else if (type == 1) {
                if (view == null) {
                    view = new TextCheckCell(context);
                }

                // ListView only passes back a view from the same type's pool, so a non-null view
                // here is a TextCheckCell.
                TextCheckCell checkCell = (TextCheckCell) view;
                // Each switch below reads the same key and default as the click handler, so the
                // shown state matches what a tap will flip.
                SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("feature_prefs", Activity.MODE_PRIVATE);
                if (i == voiceDoneRow) {
                    checkCell.setTextAndCheck(LocaleController.getString("TaidSticker", R.string.TaidVoice), preferences.getBoolean("VoiceDoneRow", true), true);
                }
                if (i == paintingRow) {
                    checkCell.setTextAndCheck(LocaleController.getString("PaintingRow", R.string.PaintingRow), preferences.getBoolean("PaintingRow", true), true);
                }
                if (i == profileCheckerRow) {
                    checkCell.setTextAndCheck(LocaleController.getString("ProfileCheckerRow", R.string.ProfileChecker), preferences.getBoolean("ProfileChecker", true), true);
                }
                if (i == swipeRow) {
                    checkCell.setTextAndCheck(LocaleController.getString("SwipeToReply", R.string.SwipeToReply), preferences.getBoolean("SwipeRow", true), true);
                }
                if (i == stickerDoneRow) {
                    checkCell.setTextAndCheck(LocaleController.getString("StickerDoneRow", R.string.TaidSticker), preferences.getBoolean("StickerDoneRow", false), true);
                }
                if (i == shamsiRow) {
                    checkCell.setTextAndCheck(LocaleController.getString("ShamsiRow", R.string.ShamsiClender), preferences.getBoolean("ShamsiRow", true), true);
                }
                if (i == hiddenTypeRow) {
                    checkCell.setTextAndCheck(LocaleController.getString("HidenTypeRow", R.string.Typeinhiding), preferences.getBoolean("HidenTypeRow", false), true);
                }
                if (i == channelCountRow) {
                    checkCell.setTextAndCheck(LocaleController.getString("channelConutTypeRow", R.string.CountN), preferences.getBoolean("channelConutTypeRow", true), true);
                }
                if (i == hiddenMenuRow) {
                    // The third argument is false only for this row. Every other switch passes
                    // true.
                    checkCell.setTextAndCheck(LocaleController.getString("HiddeMenuRow", R.string.HiddenMenuRow), preferences.getBoolean("HiddeMenuRow", false), false);
                }
                if (i == rtlCountRow) {
                    checkCell.setTextAndCheck(LocaleController.getString("rtlConutTypeRow", R.string.Listrightup), preferences.getBoolean("rtlConutTypeRow", false), true);
                }
                if (i == answeringRow) {
                    checkCell.setTextAndCheck(LocaleController.getString("txtanswering2", R.string.activatean2), preferences.getBoolean("txtanswering", false), true);
                }
                if (i == hiddenNumberRow) {
                    checkCell.setTextAndCheck(LocaleController.getString("hidenNumberRow", R.string.activatean3), preferences.getBoolean("hidenNumberRow", false), true);
                }
                if (i == noAddRow) {
                    checkCell.setTextAndCheck(LocaleController.getString("AddBlockTitle", R.string.AddBlockTitle), preferences.getBoolean("noAddeRow", true), true);
                }
                if (i == noDeleteRow) {
                    checkCell.setTextAndCheck(LocaleController.getString("noDell", R.string.noDell), preferences.getBoolean("noDelleRow", false), true);
                }
                if (i == noEditRow) {
                    checkCell.setTextAndCheck(LocaleController.getString("EditShow", R.string.EditShow), preferences.getBoolean("noEditeRow", false), true);
                }

            } else if (type == 2) {
                // Type 2 rows show a title with the current choice as a detail line. The choice is
                // an int read from feature_prefs.
                if (view == null) {
                    view = new TextDetailSettingsCell(context);
                }
                TextDetailSettingsCell textCell = (TextDetailSettingsCell) view;
                SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("feature_prefs", Activity.MODE_PRIVATE);

                if (i == voiceChangerRow) {
                    textCell.setMultilineDetail(false);
                    int value;

                    if (i == voiceChangerRow) {
                        value = preferences.getInt("voicechanger", 0);
                    } else {
                        value = 0;
                    }

                    String val;
                    // The index stored by the dialog maps to its label: 0 to 4 map to the first
                    // five labels, and any other value falls to the sixth. For example, picking
                    // the last item stores 5 and shows "voicechanger6".
                    if (value == 0) {
                        val = LocaleController.getString("voicechanger1", R.string.voicechanger1);
                    } else if (value == 1) {
                        val = LocaleController.getString("voicechanger2", R.string.voicechanger2);
                    } else if (value == 2) {
                        val = LocaleController.getString("voicechanger3", R.string.voicechanger3);
                    } else if (value == 3) {
                        val = LocaleController.getString("voicechanger4", R.string.voicechanger4);
                    } else if (value == 4) {
                        val = LocaleController.getString("voicechanger5", R.string.voicechanger5);
                    } else {
                        val = LocaleController.getString("voicechanger6", R.string.voicechanger6);
                    }

                    textCell.setTextAndValue(LocaleController.getString("PopupNotification1", R.string.PopupNotification1), val, true);
                }

                if (i == hiddenKeyRow) {
                    textCell.setMultilineDetail(false);
                    int value;

                    if (i == hiddenKeyRow) {
                        value = preferences.getInt("HiddenKeyRow", 0);
                    } else {
                        value = 0;
                    }

                    String val;
                    // Stored index 0 shows the first label. Any other value shows the second.
                    if (value == 0) {
                        val = LocaleController.getString("eyeIcon", R.string.eyeIcon);
                    } else
                        val = LocaleController.getString("NewChatIcon", R.string.NewChatIcon);

                    textCell.setTextAndValue(LocaleController.getString("KeyShowHidden", R.string.KeyShowHidden), val, true);
                }


            }
            // This starts a new if chain, but type holds a single value, so a row still binds in
            // only one branch.
            if (type == 3) {
                if (view == null) {
                    view = new TextBlockCell(context);
                }

                TextBlockCell textCell = (TextBlockCell) view;

                if (i == fontsRow) {
                    textCell.setText(LocaleController.getString("MeFontsDialogs", R.string.MeFontsDialogs), true);
                }
                if (i == setPasswordRow) {
                    textCell.setText(LocaleController.getString("SetNewPassword", R.string.SetNewPassword), true);
                }
                if (i == managementPasswordRow) {
                    textCell.setText(LocaleController.getString("ManagementPassword", R.string.ManagementPassword), true);
                }

            } else if (type == 4) {
                // The fallback type for positions not matched in getItemViewType. The shadow cell
                // has no content to bind.
                if (view == null) {
                    view = new ShadowSectionCell(context);
                }
            } else if (type == 5) {
                // The cell is created and bound only when the position equals editTextRow, the
                // only row that returns type 5.
                if (i == editTextRow) {
                    if (view == null) {
                        view = new EditTextBoxCell(context);
                    }

                    EditTextBoxCell editText = (EditTextBoxCell) view;
                    // The side padding converts 10 dp to pixels with the screen density. For
                    // example, density 2.0 gives 20 px, and the vertical padding stays at 5 raw
                    // pixels.
                    int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
                    editText.setPadding(padding, 5, padding, 5);
                    // The saved text is loaded before this bind's watcher is attached, so loading
                    // it does not trigger this watcher's save.
                    editText.setText(PasswordStore.getSavedText());
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Writes the whole current text to PasswordStore after every change,
                            // so the stored value follows each keystroke.
                            PasswordStore.setSavedText(editText.getText().toString());
                        }
                    });
                }

            } else if (type == 6) {
                // The themed background is set only when the cell is created. A recycled info cell
                // keeps it, so only the text is rebound below.
                if (view == null) {
                    view = new TextInfoPrivacyCell(context);
                    view.setBackgroundDrawable(Theme.getThemedDrawable(context, R.drawable.greydivider, Theme.key_windowBackgroundGrayShadow));
                }

                TextInfoPrivacyCell cell = (TextInfoPrivacyCell) view;
                // Each help row sets its own text. Today only profileCheckerDescRow is numbered,
                // at position 2.
                if (i == hiddenHelpRow) {
                    cell.setText(LocaleController.getString("HelpHidden", R.string.HelpHidden));
                }
                if (i == profileCheckerDescRow) {
                    cell.setText(LocaleController.getString("ProfileCheckerRowDes", R.string.ProfileCheckerRowDes));
                }
                if (i == deleteHelpRow) {
                    cell.setText(LocaleController.getString("noDellHelp", R.string.noDellHelp1));
                }
                if (i == editHelpRow) {
                    cell.setText(LocaleController.getString("noEditlHelpRow", R.string.EditShowHelp));
                }
            }
            return view;
        }
    }
}
