/*
 * Shows a settings screen backed by the "tools_sh" shared preferences, as a ListView whose rows
 * are addressed by integer indices. onFragmentCreate gives an index to each row in use and leaves
 * the rest at -1, so those never match a list position. SettingsListAdapter maps each index to a
 * view type and draws the row's current preference value. The click listener checks the same
 * indices and either flips a boolean or opens a BottomSheet whose chosen item index is stored,
 * then redraws the list. The fragment observes notificationsSettingsUpdated from creation until
 * destruction so it can redraw the list.
 */
package org.telegram.ui.tools;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.telegraph.tele.R;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.EmptyCell;
import org.telegram.ui.Cells.ShadowSectionCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextDetailSettingsCell;
import org.telegram.ui.Cells.TextInfoPrivacyCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.adapters.BaseListAdapter;

public class NiceWriterSettingsFragment extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    private ListView listView;
    private boolean rowsInitialized = false;

    /**
     * Row index fields set to -1 mark rows that are not in the list: positions start at 0, so -1
     * never matches a getView, isEnabled or click position.
     */
    private int shamsiRow = -1;
    private int spacerRow = -1;
    private int lastRow = -1;
    /**
     * Each row placed in onFragmentCreate takes the current value and then increments it, so this
     * ends equal to the number of rows that getCount reports.
     */
    private int rowCount = 0;
    private int contactStatusRow = -1;
    private int ghostIconRow = -1;
    private int groupAvatarRow = -1;
    private int contactAvatarRow = -1;
    private int separateMutualRow = -1;
    private int ghostStateRow = -1;
    private int headerRow = -1;
    /**
     * These four fields start at 0 rather than -1 and only get distinct positions when
     * onFragmentCreate assigns them, so the adapter and click handler depend on that call having
     * run.
     */
    private int niceWriterRow;
    private int shadowRowBottom;
    private int shadowRowTop;
    private int fontRow;
    @Override
    
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("NiceWriter", R.string.NiceWriter));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // The back button reports item id -1, which closes this fragment.
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        fragmentView = new FrameLayout(context);
        FrameLayout frameLayout = (FrameLayout) fragmentView;

        listView = new ListView(context);
        // Dividers are turned off, so the only separation between rows comes from the cells
        // themselves, such as the shadow section rows.
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        frameLayout.addView(listView);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) listView.getLayoutParams();
        layoutParams.width = LayoutHelper.MATCH_PARENT;
        layoutParams.height = LayoutHelper.MATCH_PARENT;
        listView.setLayoutParams(layoutParams);
        listView.setAdapter(new SettingsListAdapter(context));
        // position is final so the BottomSheet listeners built below can still read it when an
        // option is picked later. Each block tests one row index. With the layout from
        // onFragmentCreate, only fontRow and niceWriterRow can match, because the other indices
        // stay -1.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                if (position == fontRow) {
                }
                // Flips a boolean whose default is true, so a missing key reads as true and is
                // written back as false. commit() finishes before the checkbox is updated in
                // place, so the list does not need a refresh.
                if (position == shamsiRow) {
                    SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("tools_sh", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    boolean check = false;
                    if (position == shamsiRow) {
                        check = preferences.getBoolean("ShamsiRow", true);
                        editor.putBoolean("ShamsiRow", !check);
                    }
                    editor.commit();
                    if (view instanceof TextCheckCell) {
                        ((TextCheckCell) view).setChecked(!check);
                    }
                }


                // Toggles ShowContactStatus, default true, and redraws nothing in this list
                // afterwards.
                if (position == contactStatusRow) {
                    SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("tools_sh", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    if (position == contactStatusRow) {
                        boolean showContactStatus = preferences.getBoolean("ShowContactStatus", true);
                        editor.putBoolean("ShowContactStatus", !showContactStatus);
                    }
                    editor.commit();
                }
                // Toggles SeparateMutualContacts, default true, using the same read, invert and
                // commit steps.
                if (position == separateMutualRow) {
                    SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("tools_sh", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    if (position == separateMutualRow) {
                        boolean separateMutualContacts = preferences.getBoolean("SeparateMutualContacts", true);
                        editor.putBoolean("SeparateMutualContacts", !separateMutualContacts);
                    }
                    editor.commit();
                }
                // ShowGhostIcon defaults to false, unlike the other toggles. After the commit,
                // every fragment view in the parent layout is rebuilt so screens outside this list
                // pick up the new value.
                if (position == ghostIconRow) {
                    SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("tools_sh", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    if (position == ghostIconRow) {
                        boolean showGhostIcon = preferences.getBoolean("ShowGhostIcon", false);
                        editor.putBoolean("ShowGhostIcon", !showGhostIcon);
                    }
                    editor.commit();
                    parentLayout.rebuildAllFragmentViews(false, false);
                }
                // Toggles ShowGhostStateIcon, default true, with no redraw of this list.
                if (position == ghostStateRow) {
                    SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("tools_sh", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    if (position == ghostStateRow) {
                        boolean showGhostStateIcon = preferences.getBoolean("ShowGhostStateIcon", true);
                        editor.putBoolean("ShowGhostStateIcon", !showGhostStateIcon);
                    }
                    editor.commit();
                }
                // The sheet offers three actions, and the item index is stored: 0 for Disabled, 1
                // for OpenProfile, 2 for OpenProfilePhotos. getView uses the same order to turn
                // the stored value back into a label.
                if (position == contactAvatarRow) {
                    BottomSheet.Builder builder = new BottomSheet.Builder(getParentActivity());
                    builder.setTitle(LocaleController.getString("TouchOnContactAvatar", R.string.Disabled));
                    builder.setItems(new CharSequence[]
                            {
                                    LocaleController.getString("Disabled", R.string.Disabled),
                                    LocaleController.getString("OpenProfile", R.string.Disabled),
                                    LocaleController.getString("OpenProfilePhotos", R.string.Disabled)
                            }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("tools_sh", Context.MODE_PRIVATE).edit();
                            if (position == contactAvatarRow) {
                                editor.putInt("touch_contact_avatar", which);
                            }
                            editor.commit();
                            // invalidateViews redraws the visible rows so the detail text shows
                            // the new choice. ToolsPrefsHelper.apply() runs only after the value
                            // has been committed.
                            if (listView != null) {
                                listView.invalidateViews();
                            }
                            ToolsPrefsHelper.apply();
                        }
                    });
                    showDialog(builder.create());
                }
                // Works like the contact avatar sheet, with the same three item indices, but
                // stores the choice under touch_group_avatar.
                if (position == groupAvatarRow) {
                    BottomSheet.Builder builder = new BottomSheet.Builder(getParentActivity());
                    builder.setTitle(LocaleController.getString("TouchOnGroupAvatar", R.string.Disabled));
                    builder.setItems(new CharSequence[]
                            {
                                    LocaleController.getString("Disabled", R.string.Disabled),
                                    LocaleController.getString("OpenProfile", R.string.Disabled),
                                    LocaleController.getString("OpenProfilePhotos", R.string.Disabled)

                            }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("tools_sh", Context.MODE_PRIVATE).edit();
                            if (position == groupAvatarRow) {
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
                // The sheet lists six modes, and the picked index 0 to 5 is stored as NiceWriter.
                // For example, picking the third item stores 2, and getView then shows the
                // NiceWriter2 label for this row.
                if (position == niceWriterRow) {
                    BottomSheet.Builder builder = new BottomSheet.Builder(getParentActivity());
                    builder.setTitle(LocaleController.getString("NiceWriter", R.string.NiceWriter));
                    builder.setItems(new CharSequence[]
                            {
                                    LocaleController.getString("NiceWriter0", R.string.NiceWriter0),
                                    LocaleController.getString("NiceWriter1", R.string.NiceWriter1),
                                    LocaleController.getString("NiceWriter2", R.string.NiceWriter2),
                                    LocaleController.getString("NiceWriter3", R.string.NiceWriter3),
                                    LocaleController.getString("NiceWriter4", R.string.NiceWriter4),
                                    LocaleController.getString("NiceWriter5", R.string.NiceWriter5)
                            }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("tools_sh", Context.MODE_PRIVATE).edit();
                            if (position == niceWriterRow) {
                                editor.putInt("NiceWriter", which);
                            }
                            // commit() writes synchronously, so anything that reads tools_sh
                            // during the redraw or inside ToolsPrefsHelper.apply() already sees
                            // the new mode.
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
        // Redraws the visible rows whenever notification settings change. This observer is
        // registered in onFragmentCreate.
        if (id == NotificationCenter.notificationsSettingsUpdated) {
            listView.invalidateViews();
        }
    }

    @Override
    public void onActivityResultFragment(int requestCode, int resultCode, Intent data) {
        // Only a successful pick is handled. The name is the localized SoundDefault text when the
        // picked URI equals the system default notification URI, and the ringtone's own title
        // otherwise. stop() is called on the Ringtone after its title is read.
        if (resultCode == Activity.RESULT_OK) {
            Uri ringtone = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            String name = null;
            if (ringtone != null) {
                Ringtone rng = RingtoneManager.getRingtone(getParentActivity(), ringtone);
                if (rng != null) {
                    if (ringtone.equals(Settings.System.DEFAULT_NOTIFICATION_URI)) {
                        name = LocaleController.getString("SoundDefault", R.string.SoundDefault);
                    } else {
                        name = rng.getTitle(getParentActivity());
                    }
                    rng.stop();
                }
            }
            SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("tools_sh", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.commit();
            // listView is created in createView, so this line expects the view to exist when a
            // result arrives.
            listView.invalidateViews();
        }
    }

    @Override
    public boolean onFragmentCreate() {
        // Assigns positions in display order: font 0, top shadow 1, nice writer 2, bottom shadow
        // 3, which leaves rowCount at 4. To add a row, take rowCount++ at the point where it
        // should appear; every later row then shifts down by one.
        fontRow = rowCount++;
         
        shadowRowTop = rowCount++;
        niceWriterRow = rowCount++;
        shadowRowBottom = rowCount++;
        // Paired with removeObserver in onFragmentDestroy, so updates stop arriving once the
        // fragment is gone.
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.notificationsSettingsUpdated);
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.notificationsSettingsUpdated);
    }

    /**
     * Reads the enclosing fragment's row indices on every call and holds no layout state of its
     * own beyond the Context used to build cells.
     */
    private class SettingsListAdapter extends BaseListAdapter {
        private Context context;
        public SettingsListAdapter(Context c) {
            context = c;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes the ListView ask isEnabled for each position.
            return false;
        }

        @Override
        public boolean isEnabled(int i) {
            // Header, shadow, spacer and last rows are not clickable. Indices at -1 match nothing,
            // so in the current layout positions 1 and 3 are disabled and positions 0 and 2 are
            // enabled.
            return i != headerRow && i != shadowRowTop &&
                    i != shadowRowBottom && i != spacerRow && i != lastRow;
        }

        @Override
        public int getCount() {
            return rowCount;
        }

        @Override
        public Object getItem(int i) {
            // There are no backing data objects: rows are identified only by position, which also
            // serves as the item id.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each branch reuses the recycled view when one is passed in. getItemViewType keeps
            // positions of one type together, so the recycled view has the right class for the
            // casts below.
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
                SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("tools_sh", Context.MODE_PRIVATE);
                if (i == shamsiRow) {
                    // The checkbox shows ShamsiRow with default true, the same default the click
                    // handler reads before flipping it.
                    textCell.setTextAndCheck(LocaleController.getString("ShamsiForAllLocales", R.string.ShamsiForAllLocales), preferences.getBoolean("ShamsiRow", true), true);

                }
                


            } else if (type == 2) {
                SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("tools_sh", Context.MODE_PRIVATE);
                TextSettingsCell textCell;
                if (view == null) {
                    view = textCell = new TextSettingsCell(context);
                } else {
                    textCell = (TextSettingsCell) view;
                }
                // Shows the stored font_type string, or the localized FontSample01 text when
                // nothing has been saved.
                if (i == fontRow)
                    textCell.setTextAndValue(LocaleController.getString("Font", R.string.Font), preferences.getString("font_type", LocaleController.getString("FontSample01", R.string.FontSample01)), true);
                
                
            } else if (type == 3) {
                // Toggle rows of type 3 get a plain TextSettingsCell, and no text is set for them
                // here.
                if (view == null) {
                    view = new TextSettingsCell(context);
                }
    
            } else if (type == 4) {
                if (view == null) {
                    view = new ShadowSectionCell(context);
                }
            } else if (type == 5) {
                TextDetailSettingsCell textCell;
                if (view == null) {
                    view = textCell = new TextDetailSettingsCell(context);
                } else {
                    textCell = (TextDetailSettingsCell) view;
                }
                // The two rows have different defaults: with nothing stored, the contact row reads
                // 2 and shows OpenProfilePhotos, while the group row reads 1 and shows
                // OpenProfile. A value outside 0 to 2 sets no text, so a recycled cell keeps
                // whatever it showed last.
                if (i == contactAvatarRow || i == groupAvatarRow) {
                    textCell.setMultilineDetail(false);
                    SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("tools_sh", Context.MODE_PRIVATE);
                    int value = 0;
                    if (i == contactAvatarRow) {
                        value = preferences.getInt("touch_contact_avatar", 2);

                    } else {
                        value = preferences.getInt("touch_group_avatar", 1);

                    }
                    String val = "";
                    if (i == contactAvatarRow) {
                        val = LocaleController.getString("TouchOnContactAvatar", R.string.Disabled);

                    } else {
                        val = LocaleController.getString("TouchOnGroupAvatar", R.string.Disabled);

                    }

                    if (value == 0) {
                        textCell.setTextAndValue(val, LocaleController.getString("Disabled", R.string.Disabled), true);
                    } else if (value == 1) {
                        textCell.setTextAndValue(val, LocaleController.getString("OpenProfile", R.string.Disabled), true);
                    } else if (value == 2) {
                        textCell.setTextAndValue(val, LocaleController.getString("OpenProfilePhotos", R.string.Disabled), true);
                    }
                }
                if (i == niceWriterRow) {
                    textCell.setMultilineDetail(false);
                    SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("tools_sh", Context.MODE_PRIVATE);
                    // The default 0 shows NiceWriter0. Stored values 0 to 5 follow the BottomSheet
                    // item order, and any other value leaves the cell text unset.
                    int value = preferences.getInt("NiceWriter", 0);
                    String val = LocaleController.getString("SelectNiceWriterMode", R.string.SelectNiceWriterMode);

                    if (value == 0) {
                        textCell.setTextAndValue(val, LocaleController.getString("NiceWriter0", R.string.NiceWriter0), true);
                    } else if (value == 1) {
                        textCell.setTextAndValue(val, LocaleController.getString("NiceWriter1", R.string.NiceWriter1), true);
                    } else if (value == 2) {
                        textCell.setTextAndValue(val, LocaleController.getString("NiceWriter2", R.string.NiceWriter2), true);
                    } else if (value == 3) {
                        textCell.setTextAndValue(val, LocaleController.getString("NiceWriter3", R.string.NiceWriter3), true);
                    } else if (value == 4) {
                        textCell.setTextAndValue(val, LocaleController.getString("NiceWriter4", R.string.NiceWriter4), true);
                    } else if (value == 5) {
                        textCell.setTextAndValue(val, LocaleController.getString("NiceWriter5", R.string.NiceWriter5), true);
                    }
                }
            } else if (type == 6) {
                if (view == null) {
                    view = new TextInfoPrivacyCell(context);
                    // The grey divider background is applied only when the cell is created,
                    // because a recycled cell of this type already has it.
                    view.setBackgroundDrawable(Theme.getThemedDrawable(context, R.drawable.greydivider, "windowBackgroundGrayShadow"));
                }
               
            }
            return view;
        }

        @Override
        public int getItemViewType(int i) {
            // Maps row indices to the types handled in getView. Anything unmatched, including both
            // shadow rows, falls through to type 4 and is drawn as a ShadowSectionCell. Because
            // headerRow stays -1, type 0 is never returned in the current layout.
            if (i == headerRow) {
                return 0;
            } else if (i == shamsiRow ) {
                return 1;
            } else if (i == fontRow) {
                return 2;
            } else if (i == contactStatusRow || i == separateMutualRow || i == ghostIconRow || i == ghostStateRow) {
                return 3;
            } else if (i == contactAvatarRow || i == groupAvatarRow || i == niceWriterRow) {
                return 5;
            } else {
                return 4;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Reports seven types, covering 0 to 6, so each type handled in getView gets its own
            // recycling pool, including types that getItemViewType does not return.
            return 7;
        }

        @Override
        public boolean isEmpty() {
            // Always reports non-empty, so the ListView never treats this adapter as empty, even
            // when rowCount is 0.
            return false;
        }
    }
}
