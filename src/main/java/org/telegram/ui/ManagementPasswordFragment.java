/*
 * Shows one button that sets the stored tools password to "default" and closes the screen; the
 * back arrow closes it without a change.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telegraph.tele.R;

import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.tools.storage.PasswordStore;

/** Turns the tools' password off: it goes back to "default", meaning none. */
public class ManagementPasswordFragment extends BaseFragment {

    public ManagementPasswordFragment(Bundle args) {
        super(args);
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("ManagementPassword", R.string.ManagementPassword));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // Id -1 is the bar's back arrow; other ids are ignored.
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        Button turnOffButton = new Button(context);
        turnOffButton.setText(LocaleController.getString("TurnOff", R.string.TurnOff));
        turnOffButton.setOnClickListener(v -> {
            // No confirmation is asked: one tap overwrites whatever password was stored, and then
            // the fragment closes.
            PasswordStore.setPassword("default");
            finishFragment();
        });
        linearLayout.addView(turnOffButton, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        fragmentView = linearLayout;
        return fragmentView;
    }
}
