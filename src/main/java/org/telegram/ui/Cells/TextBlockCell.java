/*
 * Shows a block of 16dp text with 16dp side margins that wraps over as many lines as it needs, so
 * the row grows with its text. setText fills the text and decides whether a one-pixel divider is
 * drawn along the bottom edge.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/** A row of text that wraps onto as many lines as it needs. */
public class TextBlockCell extends FrameLayout {

    private TextView textView;
    private boolean needDivider;

    public TextBlockCell(Context context) {
        super(context);
        Theme.createDialogsResources(context);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Together with the 10dp top and bottom margins, this 28dp minimum keeps a short text's
        // row at least 48dp high.
        textView.setMinHeight(AndroidUtilities.dp(28));
        addView(textView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP, 16, 10, 16, 10));
    }

    public void setText(String text, boolean divider) {
        textView.setText(text);
        needDivider = divider;
        // onDraw runs only when a divider is wanted; rows without one skip the drawing pass
        // altogether.
        setWillNotDraw(!divider);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needDivider) {
            canvas.drawLine(AndroidUtilities.dp(16), getHeight() - 1, getWidth(), getHeight() - 1, Theme.dividerPaint);
        }
    }
}
