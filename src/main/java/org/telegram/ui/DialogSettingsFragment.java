/*
 * Shows one switch that turns notifications on or off for the dialog given as "dialog_id". Each
 * tap reads the stored state, flips it, and writes it to the notification preferences and to
 * message storage. It also updates the in-memory dialog's mute time and pushes the change to the
 * server. The switch is updated last, so it always shows the state just saved rather than the
 * state drawn at first.
 */
package org.telegram.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import com.telegraph.tele.R;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.NotificationsController;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Components.LayoutHelper;

/**
 * A dialog's notification settings (bundle long "dialog_id"): on, or off for good, stored as the
 * chat preview's mute list stores them.
 */
public class DialogSettingsFragment extends BaseFragment {

    /**
     * Missing from the bundle reads as 0, and the preference keys are then built with that 0.
     */
    private long dialogId;

    public DialogSettingsFragment(android.os.Bundle args) {
        super(args);
    }

    @Override
    public boolean onFragmentCreate() {
        dialogId = arguments.getLong("dialog_id", 0);
        return super.onFragmentCreate();
    }

    private boolean isEnabled() {
        SharedPreferences preferences = AndroidUtilities.getUserPrefs("Notifications", Context.MODE_PRIVATE);
        // A missing setting counts as 0, meaning notifications are on.
        int value = preferences.getInt("notify2_" + dialogId, 0);
        // && binds tighter than ||, so notifications count as on when the value is 0, or when it
        // is 3 and its mute time has passed. Example: value 3, until 1000, server time 2000 gives
        // on; value 2 gives off.
        return value == 0 || value == 3 && preferences.getInt("notifyuntil_" + dialogId, 0) <= ConnectionsManager.getInstance().getCurrentTime();
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("Notifications", R.string.Notifications));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        final TextCheckCell checkCell = new TextCheckCell(context);
        checkCell.setTextAndCheck(LocaleController.getString("Notifications", R.string.Notifications), isEnabled(), false);
        checkCell.setOnClickListener(v -> {
            // The new state comes from the stored preferences, not the switch, so a tap always
            // inverts what is saved.
            boolean enable = !isEnabled();
            AndroidUtilities.getUserPrefs("Notifications", Context.MODE_PRIVATE).edit()
                    .putInt("notify2_" + dialogId, enable ? 0 : 2).commit();
            MessagesStorage.getInstance().setDialogFlags(dialogId, enable ? 0 : 1);
            TLRPC.TL_dialog dialog = MessagesController.getInstance().dialogs_dict.get(dialogId);
            if (dialog != null) {
                // A fresh settings object replaces the old one; when disabling, a mute time of
                // Integer.MAX_VALUE makes PushDialogCell show the dialog as muted indefinitely.
                dialog.notify_settings = new TLRPC.TL_peerNotifySettings();
                if (!enable) {
                    dialog.notify_settings.mute_until = Integer.MAX_VALUE;
                }
            }
            NotificationsController.updateServerNotificationsSettings(dialogId);
            // Updated after every store has been written, so the switch matches what isEnabled now
            // returns.
            checkCell.setChecked(enable);
        });
        linearLayout.addView(checkCell, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
        fragmentView = linearLayout;
        return fragmentView;
    }
}
