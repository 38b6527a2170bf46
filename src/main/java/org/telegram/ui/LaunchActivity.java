/*
 * Hosts the app's screens: a DrawerLayout holds an ActionBarLayout as its content and a side-menu
 * list at the start edge. onCreate builds both, starts the fragment stack with the main
 * DialogsActivity and registers for dialog-refresh events, which redraw the drawer; onDestroy
 * unregisters. A menu tap closes the drawer and maps the item's id to a fragment, an activity, a
 * dialog or a setting toggle. Back first closes the drawer, then pops the fragment stack, and only
 * then leaves the activity.
 */
package org.telegram.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;

import com.telegraph.tele.R;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.tgnet.helper.ProxyService;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.adapters.DrawerMenuAdapter;
import org.telegram.ui.tools.ChannelManagementFragment;
import org.telegram.ui.tools.DialogFolderFilter;
import org.telegram.ui.tools.NiceWriterSettingsFragment;
import org.telegram.ui.tools.cat.CategoryRepository;
import org.telegram.ui.tools.cat.NewCategoryFragment;
import org.telegram.ui.tools.cat.category;
import org.telegram.ui.tools.radar.RadarFragment;
import org.telegram.ui.tools.settings.FeatureSettingsFragment;
import org.telegram.ui.tools.stickerMaker.ImageCategoriesActivity;

import java.util.ArrayList;
import java.util.List;

/** The app's start: the main dialogs list in an ActionBarLayout, the menu in a side drawer. */
public class LaunchActivity extends Activity implements NotificationCenter.NotificationCenterDelegate {

    private DrawerLayout drawerLayout;
    private ActionBarLayout actionBarLayout;
    private DrawerMenuAdapter drawerMenuAdapter;
    /**
     * The fragment stack handed to actionBarLayout in onCreate; it grows as fragments are
     * presented.
     */
    private final ArrayList<BaseFragment> mainFragmentsStack = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set again in onResume, so ApplicationLoader points at this activity after each create
        // and each resume.
        ApplicationLoader.currentActivity = this;
        drawerLayout = new DrawerLayout(this);
        actionBarLayout = new ActionBarLayout(this);
        // Added first: DrawerLayout treats its first child as the content and the gravity-tagged
        // child added next as the drawer.
        drawerLayout.addView(actionBarLayout, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RecyclerListView sideMenu = new RecyclerListView(this);
        sideMenu.setBackgroundColor(0xffffffff);
        sideMenu.setAdapter(drawerMenuAdapter = new DrawerMenuAdapter(this));
        // The adapter turns a position into a menu id, so onMenuItemClick works on ids and not on
        // row order.
        sideMenu.setOnItemClickListener((view, position) -> onMenuItemClick(drawerMenuAdapter.getMenuId(position)));
        drawerLayout.addView(sideMenu, new DrawerLayout.LayoutParams(AndroidUtilities.dp(300), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        setContentView(drawerLayout);

        // init comes before presentFragment so the layout has its stack to push onto.
        actionBarLayout.init(mainFragmentsStack);
        // Null arguments leave DialogsActivity in its default mode 3, the main list.
        actionBarLayout.presentFragment(new DialogsActivity(null));
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.refreshDialogActivity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.refreshDialogActivity);
    }

    /** Favourites and other counts the drawer shows change with the dialogs. */
    @Override
    public void didReceivedNotification(int id, Object... args) {
        // Registered in onCreate for refreshDialogActivity alone, so the id is not checked and
        // every call redraws the rows.
        drawerMenuAdapter.notifyDataSetChanged();
    }

    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.START);
    }

    private void onMenuItemClick(int id) {
        // The drawer closes first for every id, including ids that match no branch below.
        drawerLayout.closeDrawer(Gravity.START);
        if (id == 7) {
            actionBarLayout.presentFragment(new RadarFragment(null));
        } else if (id == 8) {
            actionBarLayout.presentFragment(new FeatureSettingsFragment());
        } else if (id == 9) {
            // Menu ids and list modes differ: id 9 opens mode 9, id 10 opens mode 12, and a
            // category picked in showCategoryPicker opens mode 1.
            presentDialogs(9, LocaleController.getString("FavoritesChannel", R.string.FavoritesChannel));
        } else if (id == 10) {
            presentDialogs(12, LocaleController.getString("ManagementHiddenList", R.string.ManagementHiddenList));
        } else if (id == 15) {
            showCategoryPicker();
        } else if (id == 21) {
            startActivity(new Intent(this, ImageCategoriesActivity.class));
        } else if (id == 22) {
            actionBarLayout.presentFragment(new ChannelManagementFragment());
        } else if (id == 26) {
            actionBarLayout.presentFragment(new NiceWriterSettingsFragment());
        } else if (id == 31) {
            SharedPreferences preferences = getSharedPreferences("settings_sh", MODE_PRIVATE);
            // Flips the stored flag. A missing value counts as false, so the first tap stores
            // true.
            preferences.edit().putBoolean("TurnOffLimo", !preferences.getBoolean("TurnOffLimo", false)).commit();
            // After the flag is written, the proxy service is stopped and started again, and then
            // the drawer rows are redrawn.
            stopService(new Intent(this, ProxyService.class));
            ProxyService.startProxyService();
            drawerMenuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the bundle DialogsActivity reads, so any mode other than 3 shows the given title.
     */
    private void presentDialogs(int mode, String title) {
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putString("title", title);
        actionBarLayout.presentFragment(new DialogsActivity(args));
    }

    /** Lists the saved categories; the chosen one opens its dialogs. With none, offers a new one. */
    private void showCategoryPicker() {
        CategoryRepository repository = new CategoryRepository(this);
        repository.open();
        final List<category> categories = repository.getCategories();
        // The categories are read into a list and the database is closed before the dialog shows;
        // the list is final so the click lambda can index it.
        repository.close();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(LocaleController.getString("CategoryManagement", R.string.CategoryManagement));
        if (categories.isEmpty()) {
            builder.setMessage(LocaleController.getString("noCategory", R.string.noCategory));
        } else {
            CharSequence[] names = new CharSequence[categories.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = categories.get(i).getName();
            }
            builder.setItems(names, (dialog, which) -> {
                // The filter runs before the list opens, filling the static list in
                // DialogFolderFilter that FolderDialogs returns. which is the tapped index into
                // both names and categories.
                DialogFolderFilter.filterDialogsByFolder(categories.get(which).getCode());
                presentDialogs(1, categories.get(which).getName());
            });
        }
        // The new-category button is offered whether or not any categories exist.
        builder.setPositiveButton(LocaleController.getString("newCategory", R.string.newCategory),
                (dialog, which) -> actionBarLayout.presentFragment(new NewCategoryFragment()));
        builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Otherwise the fragment stack handles it, and only when
        // that returns false does the activity's default back run.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (!actionBarLayout.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApplicationLoader.currentActivity = this;
        drawerMenuAdapter.notifyDataSetChanged();
    }
}
