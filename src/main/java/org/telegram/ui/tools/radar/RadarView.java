/*
 * Draws a radar sweep. A Runnable posted on the view's own queue advances the angle and
 * invalidates, and onDraw paints up to three range circles, a translucent wedge trailing the angle
 * and a line at the angle. Nothing moves until startAnimation is called. Detaching clears running
 * and the pending post, so after reattaching the sweep needs a new startAnimation.
 */
package org.telegram.ui.tools.radar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;

/** The wait dialog's radar: a beam sweeping round while it is shown, over range circles. */
public class RadarView extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint beamPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean showCircles;
    private boolean running;
    private float angle;

    private final Runnable sweep = new Runnable() {
        @Override
        public void run() {
            // 6 degrees every 40 ms is 60 steps, or 2.4 s, per full turn; the modulo keeps the
            // angle in [0, 360).
            angle = (angle + 6) % 360;
            invalidate();
            // The flag is checked after the frame is requested, so clearing it stops the loop
            // after at most one more frame.
            if (running) {
                postDelayed(this, 40);
            }
        }
    };

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xff4caf50);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(AndroidUtilities.dp(2));
        beamPaint.setColor(0x664caf50);
    }

    public void startAnimation() {
        // The guard stops a second call from posting a second loop, which would double the sweep
        // speed.
        if (!running) {
            running = true;
            post(sweep);
        }
    }

    public void setShowCircles(boolean show) {
        showCircles = show;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both steps are needed: removeCallbacks drops a post that is waiting, and running=false
        // stops a run already in progress from posting again.
        running = false;
        removeCallbacks(sweep);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is inset by the stroke width so the outer circle stays inside the view. For
        // example, a 400×300 px view with a 4 px stroke gives cx 200, cy 150 and radius 146.
        float radius = Math.min(cx, cy) - linePaint.getStrokeWidth();
        if (showCircles) {
            for (int i = 1; i <= 3; i++) {
                // Draws circles at one third, two thirds and the full radius; with radius 146
                // these are about 48.7, 97.3 and 146.
                canvas.drawCircle(cx, cy, radius * i / 3, linePaint);
            }
        }
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Canvas angles run clockwise from three o'clock because y grows downward. The wedge spans
        // angle-40 to angle, and useCenter=true closes it to the centre.
        canvas.drawArc(oval, angle - 40, 40, true, beamPaint);
        double rad = Math.toRadians(angle);
        // cos and sin use the same clockwise convention, so this line lies on the wedge's leading
        // edge.
        canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(rad)), cy + (float) (radius * Math.sin(rad)), linePaint);
    }
}
