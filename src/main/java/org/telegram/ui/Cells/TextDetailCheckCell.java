/*
 * Builds a row at least 64dp high with a one-line title, a wrapping gray explanation below it and
 * a switch on the right. Because there is no onMeasure override, the row grows as the explanation
 * wraps onto more lines, and its text block stays centred vertically against the switch. The
 * switch cannot be tapped itself, so the row's click handler must flip the state through
 * setChecked. setTextAndCheck fills all values and sets the bottom divider.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/** A row of at least 64dp: a title, a gray explanation under it, and a switch. */
public class TextDetailCheckCell extends FrameLayout {

    private TextView textView;
    private TextView valueTextView;
    private Switch checkBox;
    private boolean needDivider;

    public TextDetailCheckCell(Context context) {
        super(context);
        Theme.createDialogsResources(context);
        setWillNotDraw(false);
        // A floor only: a long explanation can push the row taller, unlike rows that force an
        // exact height.
        setMinimumHeight(AndroidUtilities.dp(64));

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The 70dp right margin reserves room for the switch, so both texts wrap or ellipsize
        // before reaching it.
        addView(layout, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL, 16, 10, 70, 10));

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.LEFT);
        layout.addView(textView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

        // Not set to a single line, so the explanation wraps and makes the row taller.
        valueTextView = new TextView(context);
        valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        valueTextView.setTextColor(Theme.getColor("windowBackgroundWhiteGrayText"));
        valueTextView.setGravity(Gravity.LEFT);
        valueTextView.setPadding(0, AndroidUtilities.dp(2), 0, 0);
        layout.addView(valueTextView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

        checkBox = new Switch(context);
        // Taps pass through the switch to the row, which owns the state change.
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        addView(checkBox, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, 14, 0));
    }

    public void setTextAndCheck(String text, String value, boolean checked, boolean divider) {
        textView.setText(text);
        valueTextView.setText(value);
        checkBox.setChecked(checked);
        needDivider = divider;
        // Only a redraw is requested here, because the divider does not change this row's height.
        invalidate();
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needDivider) {
            canvas.drawLine(AndroidUtilities.dp(16), getHeight() - 1, getWidth(), getHeight() - 1, Theme.dividerPaint);
        }
    }
}
