/*
 * Provides a blank spacer whose height is fixed when it is constructed, while its width follows
 * the parent.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.widget.FrameLayout;

import org.telegram.messenger.AndroidUtilities;

/** Blank space of a fixed height in pixels, 8dp unless given. */
public class EmptyCell extends FrameLayout {

    private int cellHeight;

    public EmptyCell(Context context) {
        this(context, AndroidUtilities.dp(8));
    }

    /**
     * height is in pixels, not dp, so convert it with AndroidUtilities.dp before passing it.
     */
    public EmptyCell(Context context, int height) {
        super(context);
        cellHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY ignores whatever height the parent offers.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
    }
}
