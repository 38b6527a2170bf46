/*
 * Draws one divider line, measured as its 8dp top and bottom padding plus one pixel, using the
 * shared Theme.dividerPaint that its constructor creates if needed.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;

/** A one-pixel line with 8dp of space above and below it. */
public class DividerCell extends View {

    public DividerCell(Context context) {
        super(context);
        Theme.createDialogsResources(context);
        setPadding(0, AndroidUtilities.dp(8), 0, AndroidUtilities.dp(8));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the parent's spec whatever its mode; at density 2 the height is
        // 16 + 16 + 1 = 33px.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getPaddingTop() + getPaddingBottom() + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn at y equal to the top padding, which is the one-pixel row between the two
        // paddings.
        canvas.drawLine(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getPaddingTop(), Theme.dividerPaint);
    }
}
