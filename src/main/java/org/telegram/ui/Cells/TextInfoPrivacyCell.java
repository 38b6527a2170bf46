/*
 * Shows a paragraph of 14dp gray help text with 16dp side margins, wrapping freely, so the row is
 * as tall as the text plus its margins.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/** Small gray help text under a group of rows. */
public class TextInfoPrivacyCell extends FrameLayout {

    private TextView textView;

    public TextInfoPrivacyCell(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(Theme.getColor("windowBackgroundWhiteGrayText"));
        textView.setGravity(Gravity.LEFT);
        // The bottom margin is larger than the top margin (17dp against 10dp), leaving more space
        // below the text before the next row.
        addView(textView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP, 16, 10, 16, 17));
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
