/*
 * Builds the navigation drawer's rows as a flat list in which each menu item's id equals its
 * position and null entries stand for the profile header, a spacer and section dividers.
 * rebuildItems fills the list only when the client is activated, otherwise the drawer has no rows;
 * it runs at construction and again from every notifyDataSetChanged, so counted labels and the
 * on/off label are read again. getItemViewType maps positions to cell kinds from a fixed table
 * rather than from the list, so the null positions in rebuildItems and its case labels must be
 * edited together. Clicks map back to actions through getMenuId.
 */
package org.telegram.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telegraph.tele.R;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.support.widget.RecyclerView;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.DividerCell;
import org.telegram.ui.Cells.DrawerActionCell;
import org.telegram.ui.Cells.DrawerProfileCell;
import org.telegram.ui.Cells.EmptyCell;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.tools.storage.PasswordStore;

    public class DrawerMenuAdapter extends RecyclerListView.SelectionAdapter {
        private Context context;
        /**
         * 11 is only the starting capacity; an activated client fills 32 entries, indices 0 to 31.
         */
        private ArrayList<MenuItem> items = new ArrayList<>(11);
        public DrawerMenuAdapter(Context context) {
            this.context = context;
            Theme.createDialogsResources(context);
            rebuildItems();
        }

        private void rebuildItems() {
            items.clear();
            // When the client is not activated the list stays empty, getItemCount returns 0 and no
            // header is drawn.
            if (UserConfig.isClientActivated()) {
                // Indices 0 and 1 become the profile header and the spacer; they hold null because
                // binding never reads a MenuItem for those types.
                items.add(null);
                items.add(null);
                // Each id matches the index it lands on, e.g. id 2 at index 2 and id 7 at index 7,
                // which getMenuId relies on.
                items.add(new MenuItem(2, LocaleController.getString("AppAccountManage", R.string.AppAccountManage), R.drawable.menu_spcontacts));
                items.add(new MenuItem(3, LocaleController.getString("NewGroup", R.string.NewGroup), R.drawable.menu_newgroup));
                items.add(new MenuItem(4, LocaleController.getString("NewSecretChat", R.string.NewSecretChat), R.drawable.menu_secret));
                items.add(new MenuItem(5, LocaleController.getString("NewChannel", R.string.NewChannel), R.drawable.menu_broadcast));

                // Index 6, which getItemViewType maps to a divider.
                items.add(null);
                items.add(new MenuItem(7, LocaleController.getString("Radar", R.string.Radar), R.drawable.menu_radar));
                items.add(new MenuItem(8, LocaleController.getString("ProfileChecker", R.string.ProfileChecker), R.drawable.menu_profile));
                // A positive count is appended in parentheses, e.g. a count of 3 gives the title
                // followed by " (3)"; zero leaves the bare title. The count is read twice.
                items.add(new MenuItem(9, (PasswordStore.getFavoriteChannelsCount() > 0) ? LocaleController.getString("FavoritesChannel", R.string.FavoritesChannel) + " (" + PasswordStore.getFavoriteChannelsCount() + ")" : LocaleController.getString("FavoritesChannel", R.string.FavoritesChannel), R.drawable.chats_heart_01));
                items.add(new MenuItem(10, LocaleController.getString("ManagementHiddenList", R.string.ManagementHiddenList), R.drawable.menu_secret));
                items.add(new MenuItem(11, LocaleController.getString("OnlineContacts", R.string.OnlineContacts), R.drawable.chats_hidden_01));
                items.add(new MenuItem(12, (PasswordStore.getUserChangesCount() > 0) ? LocaleController.getString("UserChanges", R.string.UserChanges) + " (" + PasswordStore.getUserChangesCount() + ")" : LocaleController.getString("UserChanges", R.string.UserChanges), R.drawable.menu_change));
                items.add(new MenuItem(13, LocaleController.getString("SpecificContacts", R.string.SpecificContacts), R.drawable.chats_pin));
                items.add(new MenuItem(14, LocaleController.getString("Contacts", R.string.Contacts), R.drawable.menu_contacts));
                items.add(new MenuItem(15, LocaleController.getString("CategoryManagement", R.string.CategoryManagement), R.drawable.chats_add_to_category));


                // Index 16, a divider in getItemViewType's table.
                items.add(null);
                items.add(new MenuItem(17, LocaleController.getString("Calls", R.string.Calls), R.drawable.menu_calls));
                items.add(new MenuItem(18, LocaleController.getString("DownloadManager", R.string.DownloadManager), R.drawable.menu_download));
                items.add(new MenuItem(19, LocaleController.getString("IdFinder", R.string.IdFinder), R.drawable.ic_ab_search));
                items.add(new MenuItem(20, LocaleController.getString("CacheCleaner", R.string.CacheCleaner), R.drawable.ic_ab_delete));
                items.add(new MenuItem(21, LocaleController.getString("profilemaker", R.string.profilemaker), R.drawable.menu_profile));
                items.add(new MenuItem(22, LocaleController.getString("channellus", R.string.channellus), R.drawable.menu_fix_report));

                // Index 23, a divider.
                items.add(null);
                items.add(new MenuItem(24, LocaleController.getString("Theme", R.string.Theme), R.drawable.ic_action_paint));
                items.add(new MenuItem(25, LocaleController.getString("ThemeChannel", R.string.ThemeChannel), R.drawable.menu_broadcast));
                items.add(new MenuItem(26, LocaleController.getString("personalsetting", R.string.personalsetting), R.drawable.menu_art_settings));
                items.add(new MenuItem(27, LocaleController.getString("telegramsetting", R.string.telegramsetting), R.drawable.menu_settings));
                // Index 28, a divider.
                items.add(null);

                items.add(new MenuItem(29, LocaleController.getString("About", R.string.About), R.drawable.menu_about));
                // Index 30, the last divider.
                items.add(null);
                // Read from the "settings_sh" preferences in private mode; a missing key counts as
                // false.
                boolean turnedOff = ApplicationLoader.applicationContext.getSharedPreferences("settings_sh", Context.MODE_PRIVATE).getBoolean("TurnOffLimo", false);
                // The label offers the opposite of the stored state: turnedOff true shows TurnOn,
                // false shows TurnOff.
                items.add(new MenuItem(31, turnedOff?LocaleController.getString("TurnOn", R.string.TurnOn):LocaleController.getString("TurnOff", R.string.TurnOff), R.drawable.menu_power));
            }
        }

        /**
         * Returns -1 for positions outside the list and for the null rows (header, spacer,
         * dividers), so callers can ignore them; e.g. position 6 gives -1 and position 7 gives 7.
         */
        public int getMenuId(int position) {
            if (position < 0 || position >= items.size()) {
                return -1;
            }
            MenuItem item = items.get(position);
            return item != null ? item.id : -1;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        // 0: profile header, 1: spacer, 2: divider rows (the null entries), 3: menu actions
        @Override
        public int getItemViewType(int i) {
            int result;
            // The divider positions listed here must be the indices where rebuildItems adds null;
            // inserting a menu item shifts every later index and both places must change.
            switch (i) {
                case 0:
                    result = 0;
                    break;
                case 1:
                    result = 1;
                    break;
                case 6:
                case 16:
                case 23:
                case 28:
                case 30:
                    result = 2;
                    break;
                default:
                    result = 3;
                    break;
            }
            return result;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder viewHolder) {
            // Only menu action rows react to clicks.
            return viewHolder.getItemViewType() == 3;
        }

        @Override
        public void notifyDataSetChanged() {
            // Rebuilding before the super call makes the count and the titles, counts and on/off
            // label current when the list redraws.
            rebuildItems();
            super.notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            switch (viewHolder.getItemViewType()) {
                case 0:
                    DrawerProfileCell profileCell = (DrawerProfileCell) viewHolder.itemView;
                    // The header always shows the client's own user, fetched again on each bind.
                    TLRPC.User user =  MessagesController.getInstance().getUser(UserConfig.getClientUserId());
                    profileCell.setUser(user);
                    viewHolder.itemView.setBackgroundColor(Theme.getColor("avatar_backgroundActionBarBlue"));
                    break;
                case 3:
                    // Relies on every type-3 position holding a MenuItem; a null at such a
                    // position would throw here. Spacer and divider rows carry no data and are not
                    // bound.
                    items.get(i).bind((DrawerActionCell)viewHolder.itemView);
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = null;
            switch (viewType) {
                case 0: {
                    view = new DrawerProfileCell(context);
                    break;
                }
                // Catches type 1, the spacer, as an 8dp EmptyCell; the label order in the switch
                // does not affect which case matches.
                default: {
                    view = new EmptyCell(context, AndroidUtilities.dp(8));
                    break;
                }
                case 2: {
                    view = new DividerCell(context);
                    break;
                }
                case 3: {
                    view = new DrawerActionCell(context);
                    break;
                }
            }

            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }

        /**
         * Holds a row's id, title and icon; the title text is fixed when rebuildItems runs, so
         * changed counts show only after a rebuild.
         */
        private class MenuItem {
            public String title;
            public int iconRes;
            public int id;
            public MenuItem(int id, String title, int icon) {
                iconRes = icon;
                this.id = id;
                this.title = title;
            }

            public void bind(DrawerActionCell cell) {
                cell.setTextAndIcon(title, iconRes);
            }
        }
    }
