/*
 * Shows a password field and an OK button. A non-empty entry is saved through PasswordStore and
 * the screen closes; an empty entry keeps the screen open and shows a toast.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telegraph.tele.R;

import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.tools.storage.PasswordStore;

/** Sets the tools' password to the one typed; an empty one is refused. */
public class PasswordSetupFragment extends BaseFragment {

    public PasswordSetupFragment(Bundle args) {
        super(args);
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("SetNewPassword", R.string.SetNewPassword));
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
        final EditText passwordField = new EditText(context);
        passwordField.setSingleLine(true);
        // The password variation masks the typed characters, and the single-line setting above
        // keeps Enter from adding a newline.
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordField.setHint(LocaleController.getString("Pleaseenteryourpassword", R.string.Pleaseenteryourpassword));
        linearLayout.addView(passwordField, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
        Button saveButton = new Button(context);
        saveButton.setText(LocaleController.getString("OK", R.string.OK));
        saveButton.setOnClickListener(v -> {
            // The text is not trimmed, so a single space counts as a password and is saved.
            String password = passwordField.getText().toString();
            if (password.isEmpty()) {
                // The toast reuses the field's hint string, and the fragment stays open for
                // another try.
                Toast.makeText(getParentActivity(), R.string.Pleaseenteryourpassword, Toast.LENGTH_SHORT).show();
            } else {
                // Stored exactly as typed, and then the fragment closes.
                PasswordStore.setPassword(password);
                finishFragment();
            }
        });
        linearLayout.addView(saveButton, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.RIGHT));
        fragmentView = linearLayout;
        return fragmentView;
    }
}
