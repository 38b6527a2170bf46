/*
 * Makes a text field act as a list row, with 16dp text that starts at the top-left and grows
 * downward.
 */
package org.telegram.ui.Components.custom.cells;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;

/** A list row that is itself a multi-line text field. */
public class EditTextBoxCell extends EditText {

    public EditTextBoxCell(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        setGravity(Gravity.LEFT | Gravity.TOP);
        // The field is at least 96dp tall even when empty, leaving visible room for several lines.
        setMinHeight(AndroidUtilities.dp(96));
    }
}
