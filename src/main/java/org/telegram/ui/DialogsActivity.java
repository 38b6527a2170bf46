/*
 * Shows one list of dialogs chosen by a mode number. onFragmentCreate reads the mode and registers
 * two notification observers. createView builds the action bar and a list backed by a
 * DialogsAdapter for that mode. Each notification, and each resume, redraws the rows.
 * onFragmentDestroy removes the same two observers, so each registration made in onFragmentCreate
 * is undone there.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.telegraph.tele.R;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.adapters.DialogsAdapter;
import org.telegram.ui.tools.preview.ChatPreviewDialog;

/**
 * A list of dialogs: bundle int "mode" picks which (DialogsAdapter's modes; 3, the main list, when
 * absent), bundle String "title" names it. A tap opens the chat, a long press its preview.
 */
public class DialogsActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    private RecyclerListView listView;
    private DialogsAdapter dialogsAdapter;
    /**
     * Stays 3 when the fragment gets no arguments, as LaunchActivity's first DialogsActivity is
     * built with null.
     */
    private int mode = 3;

    public DialogsActivity(Bundle args) {
        super(args);
    }

    @Override
    public boolean onFragmentCreate() {
        if (arguments != null) {
            // Read before createView, which relies on it for the bar's icon, the title and the
            // adapter; a bundle without the key also keeps 3.
            mode = arguments.getInt("mode", 3);
        }
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.refreshDialogActivity);
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.notificationsSettingsUpdated);
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.refreshDialogActivity);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.notificationsSettingsUpdated);
    }

    @Override
    public View createView(Context context) {
        // Mode 3 shows the menu icon and the app name. Any other mode can only come from a bundle,
        // which must also carry the "title" string read here.
        if (mode == 3) {
            actionBar.setBackButtonImage(R.drawable.ic_ab_menu);
            actionBar.setTitle(LocaleController.getString("AppName", R.string.AppName));
        } else {
            actionBar.setBackButtonImage(R.drawable.ic_ab_back);
            actionBar.setTitle(arguments.getString("title"));
        }
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // Id -1 is the bar's left button. In mode 3 it opens the drawer, which needs the
                // parent activity to be a LaunchActivity; in any other mode it closes this list.
                if (id == -1 && mode == 3) {
                    ((LaunchActivity) getParentActivity()).openDrawer();
                } else if (id == -1) {
                    finishFragment();
                }
            }
        });
        FrameLayout frameLayout = new FrameLayout(context);
        listView = new RecyclerListView(context);
        listView.setAdapter(dialogsAdapter = new DialogsAdapter(context, mode));
        listView.setOnItemClickListener((view, position) -> {
            // A positive id is a user and a negative one a chat: -42 opens ChatActivity with
            // chat_id 42, and 42 opens it with user_id 42.
            long did = dialogsAdapter.getDialog(position).id;
            Bundle args = new Bundle();
            args.putInt(did > 0 ? "user_id" : "chat_id", (int) Math.abs(did));
            presentFragment(new ChatActivity(args));
        });
        listView.setOnItemLongClickListener((view, position) -> {
            Bundle args = new Bundle();
            // Unlike a tap, the preview gets the signed id, cast to int, under "dialogid".
            args.putInt("dialogid", (int) dialogsAdapter.getDialog(position).id);
            new ChatPreviewDialog(args).show(getParentActivity().getFragmentManager(), "preview");
            // Returning true marks the long press as handled.
            return true;
        });
        frameLayout.addView(listView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
        fragmentView = frameLayout;
        return fragmentView;
    }

    @Override
    public void onResume() {
        // Null until createView has run, so a resume before the view exists does nothing.
        if (dialogsAdapter != null) {
            dialogsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        // Both branches check the adapter, since an event can arrive before createView has built
        // it.
        if (id == NotificationCenter.refreshDialogActivity && dialogsAdapter != null) {
            // Favourite, hidden and filed dialogs change outside the controller: its lists follow.
            MessagesController.getInstance().sortDialogs();
            dialogsAdapter.notifyDataSetChanged();
        } else if (id == NotificationCenter.notificationsSettingsUpdated && dialogsAdapter != null) {
            // A dialog's mute changed: its row's mark follows.
            dialogsAdapter.notifyDataSetChanged();
        }
    }
}
