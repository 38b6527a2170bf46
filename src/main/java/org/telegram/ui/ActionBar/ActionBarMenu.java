/*
 * Lays out a horizontal row of icon buttons, made by ActionBar.createMenu and placed at the bar's
 * right edge; each item passes its id to the bar's shared listener.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.widget.LinearLayout;

import org.telegram.ui.Components.LayoutHelper;

public class ActionBarMenu extends LinearLayout {

    private final ActionBar parentActionBar;

    public ActionBarMenu(Context context, ActionBar actionBar) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        parentActionBar = actionBar;
    }

    /** Adds an icon button that reports id to the bar's listener when tapped. */
    public ActionBarMenuItem addItem(final int id, int icon) {
        ActionBarMenuItem item = new ActionBarMenuItem(getContext(), icon);
        // The id is also kept as the view's tag.
        item.setTag(id);
        item.setOnClickListener(v -> {
            // The listener is read at tap time, so a listener set after the item was added still
            // gets the tap.
            if (parentActionBar.actionBarMenuOnItemClick != null) {
                parentActionBar.actionBarMenuOnItemClick.onItemClick(id);
            }
        });
        // Each item is 48dp wide and as tall as the bar.
        addView(item, LayoutHelper.createLinear(48, LayoutHelper.MATCH_PARENT));
        return item;
    }
}
