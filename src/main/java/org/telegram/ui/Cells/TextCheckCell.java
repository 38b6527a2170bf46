/*
 * Builds a 48dp row holding a one-line title on the left and a switch on the right, with an
 * optional one-pixel divider along the bottom. The switch cannot be tapped itself, so the list row
 * takes the tap. The row's click handler decides the new state and pushes it back through
 * setChecked. setTextAndCheck fills all three values when the row is bound.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/** A 48dp row: a title and a switch; the row itself takes the taps. */
public class TextCheckCell extends FrameLayout {

    private TextView textView;
    private Switch checkBox;
    private boolean needDivider;

    public TextCheckCell(Context context) {
        super(context);
        Theme.createDialogsResources(context);
        setWillNotDraw(false);

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // The 70dp right margin keeps the title, and its end ellipsis, clear of the switch.
        addView(textView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.LEFT | Gravity.TOP, 16, 0, 70, 0));

        checkBox = new Switch(context);
        // With the switch neither clickable nor focusable, taps fall through to the row, so the
        // row's own click handler is the one place that changes the state.
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        addView(checkBox, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, 14, 0));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The extra pixel for the divider keeps the line, drawn at height - 1, below the 48dp of
        // content instead of over it.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(48) + (needDivider ? 1 : 0), MeasureSpec.EXACTLY));
    }

    public void setTextAndCheck(String text, boolean checked, boolean divider) {
        textView.setText(text);
        checkBox.setChecked(checked);
        needDivider = divider;
        // A relayout is needed because the measured height depends on needDivider.
        requestLayout();
        invalidate();
    }

    public void setChecked(boolean checked) {
        // Changes only the switch; the title and divider stay as they were.
        checkBox.setChecked(checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needDivider) {
            canvas.drawLine(AndroidUtilities.dp(16), getHeight() - 1, getWidth(), getHeight() - 1, Theme.dividerPaint);
        }
    }
}
