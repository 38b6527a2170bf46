/*
 * Wraps a ColorWheelView in an AlertDialog with OK and Cancel buttons. The wheel starts at the
 * given color, and pressing OK reports the wheel's current color once through
 * ColorSelectedListener.
 */
package org.telegram.ui.tools.stickerMaker.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ColorPickerDialog extends AlertDialog {

    public interface ColorSelectedListener {
        void onColorSelected(int color);
    }

    private ColorWheelView colorWheel;

    private final ColorSelectedListener colorSelectedListener;

    /**
     * A single listener serves both buttons and branches on which; any other button value is
     * ignored.
     */
    private DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            switch (which) {
                case BUTTON_POSITIVE:

                    // The listener is called with no null check, so the constructor's listener
                    // must not be null whenever OK can be pressed.
                    colorSelectedListener.onColorSelected(colorWheel.getColor());
                    break;
                case BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    public ColorPickerDialog(final Context context, int initialColor, final ColorSelectedListener listener) {
        super(context);
        colorSelectedListener = listener;

        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        colorWheel = new ColorWheelView(context);
        // setColor converts the int into the wheel's HSV state, so the indicator opens at
        // initialColor.
        colorWheel.setColor(initialColor);
        layout.addView(colorWheel, layoutParams);

        // listen to button presses
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), buttonListener);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), buttonListener);

        this.setView(layout);
    }
}
