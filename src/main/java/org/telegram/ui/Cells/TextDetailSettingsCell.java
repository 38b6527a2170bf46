/*
 * Shows a title over a smaller gray value, either at a fixed 64dp height with the value cut to one
 * line, or as tall as a wrapping value needs. setMultilineDetail picks the mode, and onMeasure
 * reads the same multiline flag to choose between an exact height and the content's own height.
 * setTextAndValue fills both texts and the bottom divider. The constructor starts in single-line
 * mode.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/** A title over its current value: 64dp high, or as high as a multiline value needs. */
public class TextDetailSettingsCell extends FrameLayout {

    private TextView textView;
    private TextView valueTextView;
    private boolean needDivider;
    /**
     * Shared by setMultilineDetail, which changes how the value text wraps, and onMeasure, which
     * changes how the height is chosen; the two must stay in step.
     */
    private boolean multiline;

    public TextDetailSettingsCell(Context context) {
        super(context);
        Theme.createDialogsResources(context);
        setWillNotDraw(false);
        setMinimumHeight(AndroidUtilities.dp(64));

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        addView(layout, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL, 16, 10, 16, 10));

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.LEFT);
        layout.addView(textView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

        valueTextView = new TextView(context);
        valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        valueTextView.setTextColor(Theme.getColor("windowBackgroundWhiteGrayText"));
        valueTextView.setGravity(Gravity.LEFT);
        valueTextView.setPadding(0, AndroidUtilities.dp(2), 0, 0);
        layout.addView(valueTextView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

        // Starts in single-line mode, so a new cell measures at a fixed 64dp until told otherwise.
        setMultilineDetail(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (multiline) {
            // An UNSPECIFIED height lets the frame take its content's height, still no less than
            // the 64dp minimum. In this mode no extra divider pixel is added, so the line is drawn
            // on the last row of content space.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        } else {
            // The divider's extra pixel sits below the 64dp of content: 65px for the height spec
            // when a divider is wanted, in dp terms 64dp plus one pixel.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(64) + (needDivider ? 1 : 0), MeasureSpec.EXACTLY));
        }
    }

    public void setMultilineDetail(boolean value) {
        multiline = value;
        if (value) {
            valueTextView.setSingleLine(false);
            valueTextView.setEllipsize(null);
        } else {
            valueTextView.setSingleLine(true);
            valueTextView.setEllipsize(TextUtils.TruncateAt.END);
        }
        // A relayout is needed because onMeasure branches on multiline.
        requestLayout();
    }

    public void setTextAndValue(String text, String value, boolean divider) {
        textView.setText(text);
        valueTextView.setText(value);
        needDivider = divider;
        // Needed because, in single-line mode, the divider changes the measured height.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needDivider) {
            canvas.drawLine(AndroidUtilities.dp(16), getHeight() - 1, getWidth(), getHeight() - 1, Theme.dividerPaint);
        }
    }
}
