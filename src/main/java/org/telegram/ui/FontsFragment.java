/*
 * Builds a scrolling column with one row per file in the assets' fonts folder, each row drawn in
 * the typeface loaded from that file. Tapping a row writes that font's asset path to the
 * "tools_settings" preferences and closes the fragment. Each click lambda captures its own path,
 * so every row stores its own font.
 */
package org.telegram.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telegraph.tele.R;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;

import java.io.IOException;

/** Lists the app's fonts, each in its own face; the tapped one is stored as "font_type". */
public class FontsFragment extends BaseFragment {

    public FontsFragment(Bundle args) {
        super(args);
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("MeFontsDialogs", R.string.MeFontsDialogs));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        String[] fonts;
        try {
            // If the folder can't be listed, the array falls back to empty, which gives a screen
            // with no rows instead of an exception.
            fonts = context.getAssets().list("fonts");
        } catch (IOException e) {
            fonts = new String[0];
        }
        for (String name : fonts) {
            // Final so the click lambda can capture it. A file named a.ttf becomes fonts/a.ttf,
            // the same path that createFromAsset loads below.
            final String path = "fonts/" + name;
            TextView row = new TextView(context);
            row.setText(name);
            row.setTextSize(18);
            row.setTypeface(Typeface.createFromAsset(context.getAssets(), path));
            row.setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(12), AndroidUtilities.dp(16), AndroidUtilities.dp(12));
            row.setOnClickListener(v -> {
                // commit writes synchronously, so the choice is on disk before the fragment
                // closes.
                ApplicationLoader.applicationContext.getSharedPreferences("tools_settings", Context.MODE_PRIVATE).edit().putString("font_type", path).commit();
                finishFragment();
            });
            list.addView(row);
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(list);
        fragmentView = scrollView;
        return fragmentView;
    }
}
