/*
 * Builds a drawer row from a single TextView. The title is the text and the tinted icon is its
 * left compound drawable, so the icon and the text are laid out together.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/** A 48dp drawer row: an icon and a title. */
public class DrawerActionCell extends FrameLayout {

    private TextView textView;

    public DrawerActionCell(Context context) {
        super(context);
        textView = new TextView(context);
        // The size is in dp, so it does not follow the user's font scale setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textView.setTextColor(Theme.getColor("chats_menuItemText"));
        textView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // The gap between the icon and the title.
        textView.setCompoundDrawablePadding(AndroidUtilities.dp(29));
        addView(textView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.LEFT | Gravity.TOP, 19, 0, 16, 0));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to 48dp whatever the content asks for.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(48), MeasureSpec.EXACTLY));
    }

    /** resId 0 shows no icon. */
    public void setTextAndIcon(String text, int resId) {
        textView.setText(text);
        // Each call loads a new, mutated copy of the drawable and tints it with
        // chats_menuItemIcon.
        Drawable icon = resId != 0 ? Theme.getThemedDrawable(getContext(), resId, "chats_menuItemIcon") : null;
        // Passing a null icon clears any icon shown before, so the cell can be reused for rows
        // without one.
        textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }
}
