/*
 * Robolectric tests of ColorPickerDialog's buttons and of how ColorWheelView draws. show() opens
 * the dialog on a plain activity with the starting colour 0xff3366cc and a listener that adds each
 * reported colour to picked. The button tests click a button, idle the looper and then check
 * picked. The last test checks that a wheel laid out first at 400x400 and then at 200x200 draws
 * the same pixels as one laid out only at 200x200.
 */
package org.telegram.ui.tools.stickerMaker.colorpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerDialogTest {

    /**
     * JUnit makes a new instance for each test, so the list starts empty every time.
     */
    private final ArrayList<Integer> picked = new ArrayList<>();

    private ColorPickerDialog show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColorPickerDialog dialog = new ColorPickerDialog(activity, 0xff3366cc, picked::add);
        dialog.show();
        return dialog;
    }

    @Test
    public void okReportsTheWheelsColour() {
        ColorPickerDialog dialog = show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the click posted to the main thread before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals(1, picked.size());
        // When OK is pressed without touching the wheel, the starting colour is reported
        // unchanged.
        assertEquals(0xff3366cc, (int) picked.get(0));
    }

    @Test
    public void cancelReportsNothing() {
        ColorPickerDialog dialog = show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(picked.isEmpty());
        assertTrue(!dialog.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aResizedWheelDrawsAsOneMadeAtThatSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColorWheelView resized = new ColorWheelView(activity);
        resized.layout(0, 0, 400, 400);
        // The second, smaller layout means anything built for 400x400 has to be rebuilt for the
        // drawing to match.
        resized.layout(0, 0, 200, 200);
        ColorWheelView fresh = new ColorWheelView(activity);
        fresh.layout(0, 0, 200, 200);
        // sameAs compares the two bitmaps pixel by pixel.
        assertTrue(draw(fresh).sameAs(draw(resized)));
    }

    private static Bitmap draw(ColorWheelView wheel) {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        wheel.draw(new Canvas(bitmap));
        return bitmap;
    }
}
