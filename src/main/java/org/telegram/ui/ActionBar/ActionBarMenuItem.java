/*
 * Shows an icon resource centred across the whole button area; clicks are handled by the listener
 * that ActionBarMenu sets on this view.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ActionBarMenuItem extends FrameLayout {

    public ActionBarMenuItem(Context context, int icon) {
        super(context);
        ImageView iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER);
        iconView.setImageResource(icon);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
