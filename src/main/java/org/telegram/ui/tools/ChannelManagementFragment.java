/*
 * Shows a settings screen whose switches and text values are kept in the "tools_settings" shared
 * preferences. onFragmentCreate gives each shown row a consecutive list position and counts them
 * in rowCount. The inner adapter maps each position to a cell type and fills that cell from the
 * store. The click listener built in createView checks the tapped position against the same row
 * fields to flip a boolean or open a text or choice dialog, then writes the result back and either
 * updates the tapped cell directly or redraws the whole list when other rows depend on the change.
 */
package org.telegram.ui.tools;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.telegraph.tele.R;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.ui.ActionBar.ActionBar;
import android.app.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.EmptyCell;
import org.telegram.ui.Cells.ShadowSectionCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextDetailCheckCell;
import org.telegram.ui.Cells.TextDetailSettingsCell;
import org.telegram.ui.Cells.TextInfoPrivacyCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.adapters.BaseListAdapter;

public class ChannelManagementFragment extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    /**
     * Created in createView, so it is null before the view exists; the dialog and chooser
     * callbacks check it before redrawing.
     */
    private ListView listView;
    /**
     * Raised once for each row given a position in onFragmentCreate; the adapter reports it as the
     * item count.
     */
    private int rowCount;

    /**
     * A row field left at -1 matches no list position, because positions start at 0, so the
     * adapter and click listener never pick that row's branch.
     */
    private int emptyRow = -1;
    /**
     * Row fields with no initializer start at 0 until onFragmentCreate gives them their real
     * positions, so that method must run before the adapter is asked for any row.
     */
    private int fontRow;
    private int shamsiRow = -1;
    private int justRemoveTagRow;
    private int touchContactAvatarRow = -1;
    private int touchGroupAvatarRow = -1;
    private int publicTagRow;
    private int privateLinkRow;
    private int activeMainTagRow = -1;
    private int myTagRow;
    private int myPublicTagRow;
    private int copyTransmitterNameRow = -1;
    private int showDateToastRow = -1;
    private int frontSpeakerRow = -1;
    private int showExactMembersRow = -1;
    private int confirmVoiceRow = -1;
    private int confirmStickerRow = -1;
    private int directShareRow = -1;

    /**
     * Takes position 1 and is drawn by the type-4 fallback as a shadow divider; isEnabled turns it
     * off so taps on it are ignored.
     */
    private int spacerRowOne;
    private int spacerRowTwo = -1;
    private int spacerRowThree = -1;
    private int spacerRowFour = -1;

    private boolean hasChanges = false;

    /**
     * Builds the action bar and a full-size list, then attaches the adapter and one listener that
     * handles taps on every row.
     */
    @Override
    public View createView(Context context) {

        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("ChannelManagement", R.string.ChannelManagement));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // -1 is the back-arrow item id; no other menu item is added here, so no other id
                // is handled.
                if (id == -1) {
                    finishFragment();
                }
            }
        });


        // The base fragment hosts whatever is stored in fragmentView, so the root layout must be
        // assigned here before it is returned.
        fragmentView = new FrameLayout(context);
        FrameLayout frameLayout = (FrameLayout) fragmentView;

        listView = new ListView(context);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        frameLayout.addView(listView);
        // The params are read after addView because only then does the list hold FrameLayout
        // params; both sizes are then set to fill the frame.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) listView.getLayoutParams();
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        listView.setLayoutParams(layoutParams);
        // The adapter reads the row fields on every call, so their positions must already be set
        // by onFragmentCreate.
        listView.setAdapter(new SettingsAdapter(context));
        // Each branch below is a separate if that compares position with one row field. Row
        // positions are distinct, and -1 never matches, so a tap runs at most one branch.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, final int position, long id) {
                if (position == fontRow) {
                }

                if(position == shamsiRow)
                {
                    // Reads the stored flag, writes its inverse with a synchronous commit, and
                    // then sets the tapped cell to the same inverse so the screen matches the
                    // store without a redraw.
                    SharedPreferences mainPreferences = ApplicationLoader.applicationContext.getSharedPreferences("tools_settings", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = mainPreferences.edit();
                    boolean value = false;
                    if (position == shamsiRow) {
                        value = mainPreferences.getBoolean("ShamsiRow", false);
                        editor.putBoolean("ShamsiRow",!value);
                    }
                    editor.commit();

                    if (view instanceof TextCheckCell) {
                        ((TextCheckCell) view).setChecked(!value);
                    }
                }

                // the three tag modes exclude each other
                if (position == justRemoveTagRow) {
                    // The default of true here matches the default used in getView. On a fresh
                    // store the row therefore shows as checked, and the first tap writes false
                    // without clearing anything.
                    SharedPreferences mainPreferences = ApplicationLoader.applicationContext.getSharedPreferences("tools_settings", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = mainPreferences.edit();
                    if (position == justRemoveTagRow) {
                        boolean justRemoveTag = mainPreferences.getBoolean("just_remove_tag", true);
                        editor.putBoolean("just_remove_tag", !justRemoveTag);
                        editor.commit();
                        // Clearing happens only when the flag goes from off to on. Example:
                        // just_remove_tag false and PublicTag true; a tap writes just_remove_tag
                        // true and PublicTag false, so only the tapped mode stays on.
                        if (!justRemoveTag) {
                            editor.putBoolean("PrivateLink", false);
                            editor.putBoolean("PublicTag", false);
                        }
                        editor.commit();
                        if (view instanceof TextDetailCheckCell) {
                            ((TextDetailCheckCell) view).setChecked(!justRemoveTag);
                        }
                        // A full redraw is needed because the other two tag rows may have just
                        // been cleared in the store, and only the tapped cell was updated
                        // directly.
                        if(listView!=null)
                            listView.invalidateViews();
                        ToolsPrefsHelper.apply();
                    }
                }

                // Example: PublicTag false and just_remove_tag true; a tap writes PublicTag true
                // and clears just_remove_tag and PrivateLink. A second tap writes PublicTag false
                // and changes nothing else, which leaves all three modes off.
                if (position == publicTagRow) {
                    SharedPreferences mainPreferences = ApplicationLoader.applicationContext.getSharedPreferences("tools_settings", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = mainPreferences.edit();
                    boolean value = mainPreferences.getBoolean("PublicTag", false);
                    editor.putBoolean("PublicTag",!value);
                    if (!value) {
                        editor.putBoolean("just_remove_tag", false);
                        editor.putBoolean("PrivateLink", false);
                    }
                    editor.commit();
                    if (view instanceof TextDetailCheckCell) {
                        ((TextDetailCheckCell) view).setChecked(!value);
                    }
                    if(listView!=null)
                        listView.invalidateViews();
                    ToolsPrefsHelper.apply();
                }

                // Keeps the same rule as the other two tag rows: turning this one on clears
                // just_remove_tag and PublicTag, while turning it off touches only PrivateLink.
                if (position == privateLinkRow) {
                    SharedPreferences mainPreferences = ApplicationLoader.applicationContext.getSharedPreferences("tools_settings", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = mainPreferences.edit();
                    boolean value = mainPreferences.getBoolean("PrivateLink", false);
                    editor.putBoolean("PrivateLink",!value);
                    if (!value) {
                        editor.putBoolean("just_remove_tag", false);
                        editor.putBoolean("PublicTag", false);
                    }
                    editor.commit();
                    if (view instanceof TextDetailCheckCell) {
                        ((TextDetailCheckCell) view).setChecked(!value);
                    }
                    if(listView!=null)
                        listView.invalidateViews();
                    ToolsPrefsHelper.apply();
                }

                // This flag is not part of the three exclusive tag modes, so only the tapped cell
                // is updated and the list is not redrawn.
                if (position == activeMainTagRow) {
                    SharedPreferences mainPreferences = ApplicationLoader.applicationContext.getSharedPreferences("tools_settings", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = mainPreferences.edit();
                    boolean value = mainPreferences.getBoolean("ActiveMainTag", false);
                    editor.putBoolean("ActiveMainTag",!value);
                    editor.commit();
                    if (view instanceof TextDetailCheckCell) {
                        ((TextDetailCheckCell) view).setChecked(!value);
                    }
                }

                // Opens a one-field text dialog; only the OK button writes, storing the typed text
                // under MySavedTag.
                if (position == myTagRow) {
                    LayoutInflater factory = LayoutInflater.from(getParentActivity());
                    final View dialogView = factory.inflate(R.layout.editbox_dialog, null);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
                    builder.setView(dialogView);
                    final EditText editText = (EditText) dialogView.findViewById(R.id.editTextDialogUserInput);

                    editText.setHint("@my_tag");
                    editText.setHintTextColor(0xff979797);
                    SharedPreferences preferencesForTheme = ApplicationLoader.applicationContext.getSharedPreferences("theme", Activity.MODE_PRIVATE);
                    // The field's tint uses the theme store's "dialogColor" and falls back to
                    // "themeColor", then to the literal color when neither is stored.
                    int defaultColor= preferencesForTheme.getInt("themeColor", 0xff1da1f2);
                    editText.getBackground().setColorFilter(preferencesForTheme.getInt("dialogColor", defaultColor), PorterDuff.Mode.SRC_IN);
                    AndroidUtilities.clearCursorDrawable(editText);
                    builder.setTitle(LocaleController.getString("EnterPublicTag", R.string.EnterPublicTag));
                    builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences mainPreferences = ApplicationLoader.applicationContext.getSharedPreferences("tools_settings", Activity.MODE_PRIVATE);
                            SharedPreferences.Editor editor = mainPreferences.edit();
                            // The text is stored exactly as typed, with no trimming or check. An
                            // empty entry stores an empty string, and the row then shows that
                            // empty value instead of the "@test" default, which getView uses only
                            // when the key is missing.
                            editor.putString("MySavedTag", editText.getText().toString());
                            editor.commit();
                            // Redraws the list so the row below reads the newly committed value.
                            listView.invalidateViews();
                            onDialogDismiss(builder.create());
                        }
                    });
                    // A null listener means Cancel only closes the dialog, and nothing is written.
                    builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
                    // The dialog is shown through the fragment's showDialog instead of being shown
                    // directly.
                    showDialog(builder.create());
                }

                // Works like the MySavedTag dialog, but the hint, title and storage key differ;
                // the text is stored under MySavedPublicTag.
                if (position == myPublicTagRow) {
                    LayoutInflater factory = LayoutInflater.from(getParentActivity());
                    final View dialogView = factory.inflate(R.layout.editbox_dialog, null);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
                    builder.setView(dialogView);
                    final EditText editText = (EditText) dialogView.findViewById(R.id.editTextDialogUserInput);

                    editText.setHint("https://telegram.me/joinchat/ExampleInviteLink");
                    editText.setHintTextColor(0xff979797);
                    SharedPreferences preferencesForTheme = ApplicationLoader.applicationContext.getSharedPreferences("theme", Activity.MODE_PRIVATE);
                    int defaultColor= preferencesForTheme.getInt("themeColor", 0xff1da1f2);
                    editText.getBackground().setColorFilter(preferencesForTheme.getInt("dialogColor", defaultColor), PorterDuff.Mode.SRC_IN);
                    AndroidUtilities.clearCursorDrawable(editText);
                    builder.setTitle(LocaleController.getString("EnterPrivateLink", R.string.EnterPrivateLink));
                    builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences mainPreferences = ApplicationLoader.applicationContext.getSharedPreferences("tools_settings", Activity.MODE_PRIVATE);
                            SharedPreferences.Editor editor = mainPreferences.edit();
                            editor.putString("MySavedPublicTag", editText.getText().toString());
                            editor.commit();
                            listView.invalidateViews();
                            onDialogDismiss(builder.create());
                        }
                    });
                    builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
                    showDialog(builder.create());
                }

                // These switch rows take the current value from a ToolsPrefsHelper field instead
                // of the store, write its inverse under their own key, commit, set the cell, and
                // call ToolsPrefsHelper.apply() only after the commit.
                if (position == copyTransmitterNameRow) {
                    SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("tools_settings", Activity.MODE_PRIVATE).edit();
                    boolean currentValue = ToolsPrefsHelper.copyTransmitterName;
                    editor.putBoolean("copy_transmitter_name", !currentValue);
                    editor.commit();
                    if (view instanceof TextDetailCheckCell) {
                        ((TextDetailCheckCell) view).setChecked(!currentValue);
                    }
                    ToolsPrefsHelper.apply();
                }

                // Same pattern as the row above, here for the "show_date_toast" key and the
                // ToolsPrefsHelper.showDateToast field.
                if (position == showDateToastRow) {
                    SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("tools_settings", Activity.MODE_PRIVATE).edit();
                    boolean currentValue = ToolsPrefsHelper.showDateToast;
                    editor.putBoolean("show_date_toast", !currentValue);
                    editor.commit();
                    if (view instanceof TextDetailCheckCell) {
                        ((TextDetailCheckCell) view).setChecked(!currentValue);
                    }
                    ToolsPrefsHelper.apply();
                }

                // Same pattern again, for "use_front_speaker_on_sensor" and
                // ToolsPrefsHelper.useFrontSpeakerOnSensor.
                if (position == frontSpeakerRow) {
                    SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("tools_settings", Activity.MODE_PRIVATE).edit();
                    boolean currentValue = ToolsPrefsHelper.useFrontSpeakerOnSensor;
                    editor.putBoolean("use_front_speaker_on_sensor", !currentValue);
                    editor.commit();
                    if (view instanceof TextDetailCheckCell) {
                        ((TextDetailCheckCell) view).setChecked(!currentValue);
                    }
                    ToolsPrefsHelper.apply();
                }

                // Same pattern again, for "show_exact_members_and_views" and
                // ToolsPrefsHelper.showExactMembersAndViews.
                if (position == showExactMembersRow) {
                    SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("tools_settings", Activity.MODE_PRIVATE).edit();
                    boolean currentValue = ToolsPrefsHelper.showExactMembersAndViews;
                    editor.putBoolean("show_exact_members_and_views", !currentValue);
                    editor.commit();
                    if (view instanceof TextDetailCheckCell) {
                        ((TextDetailCheckCell) view).setChecked(!currentValue);
                    }
                    ToolsPrefsHelper.apply();
                }

                // Same pattern again, for "confirm_before_send_voice" and
                // ToolsPrefsHelper.confirmBeforeSendVoice.
                if (position == confirmVoiceRow) {
                    SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("tools_settings", Activity.MODE_PRIVATE).edit();
                    boolean currentValue = ToolsPrefsHelper.confirmBeforeSendVoice;
                    editor.putBoolean("confirm_before_send_voice", !currentValue);
                    editor.commit();
                    if (view instanceof TextDetailCheckCell) {
                        ((TextDetailCheckCell) view).setChecked(!currentValue);
                    }
                    ToolsPrefsHelper.apply();
                }

                // Same pattern again, for "confirm_before_send_sticker" and
                // ToolsPrefsHelper.confirmBeforeSendSticker.
                if (position == confirmStickerRow) {
                    SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("tools_settings", Activity.MODE_PRIVATE).edit();
                    boolean currentValue = ToolsPrefsHelper.confirmBeforeSendSticker;
                    editor.putBoolean("confirm_before_send_sticker", !currentValue);
                    editor.commit();
                    if (view instanceof TextDetailCheckCell) {
                        ((TextDetailCheckCell) view).setChecked(!currentValue);
                    }
                    ToolsPrefsHelper.apply();
                }

                // Same pattern again, for "show_direct_share_for_my_messages" and
                // ToolsPrefsHelper.showDirectShareForMyMessages.
                if (position == directShareRow) {
                    SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("tools_settings", Activity.MODE_PRIVATE).edit();
                    boolean currentValue = ToolsPrefsHelper.showDirectShareForMyMessages;
                    editor.putBoolean("show_direct_share_for_my_messages", !currentValue);
                    editor.commit();
                    if (view instanceof TextDetailCheckCell) {
                        ((TextDetailCheckCell) view).setChecked(!currentValue);
                    }
                    ToolsPrefsHelper.apply();
                }

                // Opens a bottom sheet with three choices. The index of the chosen item is stored
                // as-is, and getView decodes it in the same order: 0 disabled, 1 open profile, 2
                // open profile photos.
                if (position == touchContactAvatarRow) {
                    BottomSheet.Builder builder = new BottomSheet.Builder(getParentActivity());
                    builder.setTitle(LocaleController.getString("TouchOnContactAvatar", R.string.Disabled));

                    CharSequence[] items = new CharSequence[]{
                            LocaleController.getString("Disabled", R.string.Disabled),
                            LocaleController.getString("OpenProfile", R.string.Disabled),
                            LocaleController.getString("OpenProfilePhotos", R.string.Disabled)
                    };
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("tools_settings", Activity.MODE_PRIVATE).edit();
                            if (position == touchContactAvatarRow) {
                                // Example: choosing the second item gives which 1, so
                                // "touch_contact_avatar" becomes 1 and the row then shows the
                                // OpenProfile label.
                                editor.putInt("touch_contact_avatar", which);
                            }
                            editor.commit();
                            // Redraws so the row's detail text picks up the new index from the
                            // store.
                            if (listView != null) {
                                listView.invalidateViews();
                            }
                            ToolsPrefsHelper.apply();
                        }
                    });
                    showDialog(builder.create());
                }

                // Same three-choice sheet as the contact row, but the index is stored under
                // "touch_group_avatar".
                if (position == touchGroupAvatarRow) {
                    BottomSheet.Builder builder = new BottomSheet.Builder(getParentActivity());
                    builder.setTitle(LocaleController.getString("TouchOnGroupAvatar", R.string.Disabled));
                    CharSequence[] items = new CharSequence[]{
                            LocaleController.getString("Disabled", R.string.Disabled),
                            LocaleController.getString("OpenProfile", R.string.Disabled),
                            LocaleController.getString("OpenProfilePhotos", R.string.Disabled)
                    };
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("tools_settings", Activity.MODE_PRIVATE).edit();
                            if (position == touchGroupAvatarRow) {
                                editor.putInt("touch_group_avatar", which);
                            }
                            editor.commit();
                            if (listView != null) {
                                listView.invalidateViews();
                            }
                            ToolsPrefsHelper.apply();
                        }
                    });
                    showDialog(builder.create());
                }

            }
        });

        return fragmentView;
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        // Reacts only to notificationsSettingsUpdated, the one event registered in
        // onFragmentCreate, by redrawing every visible row from the current store.
        if (id == NotificationCenter.notificationsSettingsUpdated) {
            listView.invalidateViews();
        }
    }

    @Override
    public void onActivityResultFragment(int requestCode, int resultCode, Intent data) {
        // Runs only for a RESULT_OK result. For a ringtone picker result, the picked URI is read
        // from the extras.
        if (resultCode == Activity.RESULT_OK) {
            Uri ringtone = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            String name = null;
            // The ringtone picker returns a null URI when silence is chosen, and in that case name
            // stays null.
            if (ringtone != null) {
                Ringtone rng = RingtoneManager.getRingtone(getParentActivity(), ringtone);
                if (rng != null) {
                    // The system default notification URI is given the localized "SoundDefault"
                    // label instead of the ringtone's own title.
                    if(ringtone.equals(Settings.System.DEFAULT_NOTIFICATION_URI)) {
                        name = LocaleController.getString("SoundDefault", R.string.SoundDefault);
                    } else {
                        name = rng.getTitle(getParentActivity());
                    }
                    // Stops the Ringtone object obtained only to read its title.
                    rng.stop();
                }
            }
            SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("tools_settings", Activity.MODE_PRIVATE).edit();

            editor.commit();
            // Redraws the list after the commit so the rows reflect the store.
            listView.invalidateViews();
        }
    }

    /**
     * With the assignments below, the positions run fontRow 0, spacerRowOne 1, justRemoveTagRow 2,
     * publicTagRow 3, privateLinkRow 4, myTagRow 5 and myPublicTagRow 6, and rowCount ends at 7.
     * Reordering these lines reorders the list, because both the adapter and the click handler
     * read the same fields.
     */
    @Override
    public boolean onFragmentCreate() {
        fontRow = rowCount++;
        spacerRowOne = rowCount++;
        justRemoveTagRow = rowCount++;
        publicTagRow = rowCount++;
        privateLinkRow = rowCount++;
        myTagRow = rowCount++;
        myPublicTagRow = rowCount++;

        // Registration here is matched by removal in onFragmentDestroy, so the notification
        // reaches this fragment only between those two calls.
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.notificationsSettingsUpdated);
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.notificationsSettingsUpdated);
    }

    /**
     * Builds each row on demand from its position. It reads the row fields of the outer fragment,
     * so it sees their values at the moment it is called.
     */
    private class SettingsAdapter extends BaseListAdapter {

        private Context context;

        public SettingsAdapter(Context ctx) {
            context = ctx;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int i) {
            // Empty and spacer rows are disabled, so they take no clicks. Fields at -1 in this
            // check match no position and have no effect.
            return i != emptyRow && i != spacerRowOne && i != spacerRowTwo && i != spacerRowThree && i != spacerRowFour;
        }

        @Override
        public int getCount() {
            return rowCount;
        }

        @Override
        public Object getItem(int i) {
            // No item object is used; the click listener works from the position alone.
            return null;
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids change whenever rows move; hasStableIds below
            // says so.
            return i;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            int type = getItemViewType(i);
            if (type == 0) {
                if (view == null) {
                    view = new EmptyCell(context);
                }
            } else if (type == 1) {
                if (view == null) {
                    view = new TextCheckCell(context);
                }
                TextCheckCell textCell = (TextCheckCell) view;
                // The check cell is filled from the store on every bind, so a recycled cell never
                // keeps another row's state.
                SharedPreferences mainPreferences = ApplicationLoader.applicationContext.getSharedPreferences("tools_settings", Activity.MODE_PRIVATE);
                if (i == shamsiRow)
                {
                    textCell.setTextAndCheck(LocaleController.getString("ShamsiForAllLocales", R.string.ShamsiForAllLocales), mainPreferences.getBoolean("ShamsiRow", false), true);
                }
            } else if (type == 2) {
                SharedPreferences mainPreferences = ApplicationLoader.applicationContext.getSharedPreferences("tools_settings", Activity.MODE_PRIVATE);
                if (view == null) {
                    view = new TextSettingsCell(context);
                }
                TextSettingsCell textCell = (TextSettingsCell) view;
                // Shows the stored font path, or the built-in path when "font_type" has never been
                // written.
                if (i == fontRow) {
                    textCell.setTextAndValue(LocaleController.getString("Font", R.string.Font), mainPreferences.getString("font_type", "fonts/iransans_ultra_light.ttf"), true);
                }
                if (i == myTagRow) {
                    // Falls back to "@test" only when the MySavedTag key is missing; a stored
                    // empty string is shown as empty.
                    textCell.setTextAndValue(LocaleController.getString("MySavedTag", R.string.MySavedTag), mainPreferences.getString("MySavedTag", "@test"), false);
                }
                if (i == myPublicTagRow) {
                    // Shows the MySavedPublicTag value, with the example invite link as the
                    // default when the key is missing.
                    textCell.setTextAndValue(LocaleController.getString("MySavedPublicTag", R.string.MySavedPublicTag), mainPreferences.getString("MySavedPublicTag", "https://telegram.me/joinchat/ExampleInviteLink"), false);
                }

            } else if (type == 3) {
                if (view == null) {
                    view = new TextDetailCheckCell(context);
                }
                SharedPreferences mainPreferences = ApplicationLoader.applicationContext.getSharedPreferences("tools_settings", Activity.MODE_PRIVATE);
                TextDetailCheckCell textCell = (TextDetailCheckCell) view;
                // The true default here must match the one in the click handler, or the first tap
                // would not invert what the row shows.
                if (i == justRemoveTagRow) {
                    textCell.setTextAndCheck(LocaleController.getString("JustRemoveTag", R.string.JustRemoveTag), LocaleController.getString("JustRemoveTagHelp", R.string.JustRemoveTagHelp), mainPreferences.getBoolean("just_remove_tag", true), true);
                }
                if (i == publicTagRow) {
                    textCell.setTextAndCheck(LocaleController.getString("PublicTag", R.string.PublicTag), LocaleController.getString("PublicTagDetail", R.string.PublicTagDetail), mainPreferences.getBoolean("PublicTag", false), true);
                }
                if (i == privateLinkRow) {
                    textCell.setTextAndCheck(LocaleController.getString("PrivateLink", R.string.PrivateLink), LocaleController.getString("PrivateLinkDetail", R.string.PrivateLinkDetail), mainPreferences.getBoolean("PrivateLink", false), true);
                }
                if (i == activeMainTagRow) {
                    textCell.setTextAndCheck(LocaleController.getString("ActiveMainTag", R.string.ActiveMainTag), LocaleController.getString("ActiveMainTagDetail", R.string.ActiveMainTagDetail), mainPreferences.getBoolean("ActiveMainTag", false), true);
                }
                if (i == copyTransmitterNameRow) {
                    // These rows take their checked state from ToolsPrefsHelper fields instead of
                    // reading the store directly.
                    textCell.setTextAndCheck(LocaleController.getString("CopyTransmitterName", R.string.Disabled), LocaleController.getString("CopyTransmitterNameDetail", R.string.Disabled), ToolsPrefsHelper.copyTransmitterName, true);
                }

                if (i == showDateToastRow) {
                    textCell.setTextAndCheck(LocaleController.getString("ShowDateToast", R.string.ShowDateToast), LocaleController.getString("ShowDateToastDetail", R.string.ShowDateToastDetail), ToolsPrefsHelper.showDateToast, true);
                }

                if (i == frontSpeakerRow) {
                    textCell.setTextAndCheck(LocaleController.getString("UseFrontSpeakerOnProximitySensorTouched", R.string.UseFrontSpeakerOnProximitySensorTouched), LocaleController.getString("UseFrontSpeakerOnProximitySensorTouchedDetail", R.string.UseFrontSpeakerOnProximitySensorTouchedDetail), ToolsPrefsHelper.useFrontSpeakerOnSensor, true);
                }

                if (i == showExactMembersRow) {
                    textCell.setTextAndCheck(LocaleController.getString("ShowExactMembersAndViews", R.string.ShowExactMembersAndViews), LocaleController.getString("ShowExactMembersAndViewsDetail", R.string.ShowExactMembersAndViewsDetail), ToolsPrefsHelper.showExactMembersAndViews, true);
                }

                if (i == confirmVoiceRow) {
                    textCell.setTextAndCheck(LocaleController.getString("ConfirmationBeforSendVoice", R.string.ConfirmationBeforSendVoice), LocaleController.getString("ConfirmationBeforSendVoiceDetail", R.string.ConfirmationBeforSendVoiceDetail), ToolsPrefsHelper.confirmBeforeSendVoice, true);
                }

                if (i == confirmStickerRow) {
                    textCell.setTextAndCheck(LocaleController.getString("ConfirmationBeforSendSticker", R.string.ConfirmationBeforSendSticker), LocaleController.getString("ConfirmationBeforSendStickerDetail", R.string.ConfirmationBeforSendStickerDetail), ToolsPrefsHelper.confirmBeforeSendSticker, true);
                }

                if (i == directShareRow) {
                    textCell.setTextAndCheck(LocaleController.getString("DirectShareForMyMessages", R.string.Disabled), LocaleController.getString("DirectShareForMyMessagesDetail", R.string.Disabled), ToolsPrefsHelper.showDirectShareForMyMessages, true);
                }

            } else if (type == 4) {
                if (view == null) {
                    view = new ShadowSectionCell(context);
                }
            } else if (type == 5) {
                if (view == null) {
                    view = new TextDetailSettingsCell(context);
                }
                TextDetailSettingsCell textCell = (TextDetailSettingsCell) view;
                // Defaults differ per row: 2 for contacts and 1 for groups. Example: with no
                // stored key, the contact row shows the OpenProfilePhotos label and the group row
                // shows OpenProfile.
                if (i == touchContactAvatarRow || i == touchGroupAvatarRow) {
                    textCell.setMultilineDetail(false);
                    SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("tools_settings", Activity.MODE_PRIVATE);
                    int value;
                    if (i == touchContactAvatarRow) {
                        value = preferences.getInt("touch_contact_avatar", 2);
                    } else {
                        value = preferences.getInt("touch_group_avatar", 1);
                    }
                    String title;
                    if (i == touchContactAvatarRow) {
                        title = LocaleController.getString("TouchOnContactAvatar", R.string.Disabled);
                    } else {
                        title = LocaleController.getString("TouchOnGroupAvatar", R.string.Disabled);
                    }
                    // Only the values 0, 1 and 2 are mapped; any other stored value leaves the
                    // cell's text unchanged.
                    if (value == 0) {
                        textCell.setTextAndValue(title, LocaleController.getString("Disabled", R.string.Disabled), true);
                    } else if (value == 1) {
                        textCell.setTextAndValue(title, LocaleController.getString("OpenProfile", R.string.Disabled), true);
                    } else if (value == 2) {
                        textCell.setTextAndValue(title, LocaleController.getString("OpenProfilePhotos", R.string.Disabled), true);
                    }
                }

            } else if (type == 6) {
                if (view == null) {
                    view = new TextInfoPrivacyCell(context);
                    // The background is set only when the cell is created, and a recycled cell
                    // keeps it.
                    view.setBackgroundDrawable(Theme.getThemedDrawable(context, R.drawable.greydivider, "windowBackgroundGrayShadow"));
                }

            }
            return view;
        }

        @Override
        public int getItemViewType(int i) {
            if (i == emptyRow) {
                return 0;
            } else if (i == shamsiRow) {
                return 1;
            } else if (i == fontRow || i == myTagRow || i == myPublicTagRow) {
                return 2;
            } else if (i == justRemoveTagRow || i == publicTagRow || i == privateLinkRow || i == activeMainTagRow
                    || i == copyTransmitterNameRow || i == showDateToastRow || i == frontSpeakerRow
                    || i == showExactMembersRow || i == confirmVoiceRow || i == confirmStickerRow
                    || i == directShareRow) {
                return 3;
            } else if (i == touchContactAvatarRow || i == touchGroupAvatarRow) {
                return 5;
            }
            // Every position not listed above, including spacerRowOne, falls back to type 4 and is
            // drawn as a shadow section divider.
            return 4;
        }

        @Override
        public int getViewTypeCount() {
            // ListView requires every returned type to be below this count. Seven covers types 0
            // through 6.
            return 7;
        }

        @Override
        public boolean isEmpty() {
            // Always reports non-empty, whatever rowCount is.
            return false;
        }
    }
}
