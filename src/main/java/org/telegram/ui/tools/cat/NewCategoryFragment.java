/*
 * Shows a name field and an OK button. Saving trims the name and stores it through a
 * CategoryRepository opened and closed for that one insert. The screen then closes whether or not
 * anything was saved.
 */
package org.telegram.ui.tools.cat;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telegraph.tele.R;

import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.LayoutHelper;

/** Names a new category and saves it; an empty name saves nothing. */
public class NewCategoryFragment extends BaseFragment {

    /**
     * A field, so that saveCategory, called from the button, can read the text.
     */
    private EditText nameField;

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("newCategory", R.string.newCategory));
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
        nameField = new EditText(context);
        nameField.setSingleLine(true);
        nameField.setHint(LocaleController.getString("newCategory", R.string.newCategory));
        linearLayout.addView(nameField, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
        Button saveButton = new Button(context);
        saveButton.setText(LocaleController.getString("OK", R.string.OK));
        saveButton.setOnClickListener(v -> saveCategory());
        linearLayout.addView(saveButton, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.RIGHT));
        fragmentView = linearLayout;
        return fragmentView;
    }

    private void saveCategory() {
        // Trimmed first: "  Work " is saved as Work, and a name of only spaces becomes empty and
        // is skipped.
        String name = nameField.getText().toString().trim();
        if (name.length() > 0) {
            // The repository lives only for this insert, so its helper is closed again before the
            // screen closes.
            CategoryRepository repository = new CategoryRepository(getParentActivity());
            repository.open();
            repository.addCategory(name);
            repository.close();
        }
        // Runs on both paths, so an empty name just closes the screen with no message.
        finishFragment();
    }
}
