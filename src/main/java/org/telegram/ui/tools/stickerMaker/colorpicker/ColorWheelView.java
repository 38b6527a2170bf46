package org.telegram.ui.tools.stickerMaker.colorpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;

/**
 * A color picker custom view which lets the user pick a color from a wheel.
 */
public class ColorWheelView extends View {

    private final int strokeWidth = 2;
    private final int barWidth = 5;
    private final int touchSlop = 10;
    private final int minimumSize = 4;

    /**
     * Specifies the distance between the color wheel and the inner edge of the value ring.
     */
    private int margin;
    /**
     * Specifies the distance between the view edge and the value triangle area.
     */
    private int padding;
    /**
     * Specifies the size of the value triangle drawn outside the ring.
     */
    private int triangleSize;
    /**
     * Specifies the width of the ring between its inner and outer circle.
     */
    private int ringWidth;
    /**
     * Specifies the radius of the outer circle of the ring.
     */
    private int outerRadius;
    /**
     * Specifies the radius of the inner circle of the ring.
     */
    private int innerRadius;
    /**
     * Specifies the radius for the color wheel.
     */
    private int wheelRadius;
    /**
     * Paint for the selection indicator on the wheel.
     */
    private Paint indicatorPaint;
    /**
     * Paint for the hue and saturation wheel shader.
     */
    private Paint shaderPaint;
    /**
     * Paint for the value half of the ring.
     */
    private Paint valuePaint;
    /**
     * Paint for the half of the ring that shows the selected color.
     */
    private Paint colorFillPaint;
    /**
     * Paint for the value triangle.
     */
    private Paint trianglePaint;
    private Paint linePaint;
    /**
     * Bounds of the outer and inner circle of the ring.
     */
    private RectF outerRect;
    private RectF innerRect;
    /**
     * RectF used to draw indicator inside the wheel.
     */
    private RectF indicatorRect;
    /**
     * Pre-rendered hue and saturation wheel.
     */
    private Bitmap wheelBitmap;
    /**
     * Shapes of the two ring halves and of the value triangle.
     */
    private Path huePath, valuePath, trianglePath;
    /**
     * Rotation for the value ring gradient.
     */
    private Matrix rotationMatrix;
    /**
     * The HSV color value as a float array
     */
    private float hsv[] = new float[] { 0, 0 ,1 };

    public ColorWheelView(final Context context) {
        super(context);
        initPaints();
    }

    /**
     * Creates a bitmap for the given width and height with the entire
     * hue gradient and radial circle shader.
     *
     * @param width the bitmap width
     * @param height the bitmap height
     * @return the gradient bitmap
     */
    private Bitmap createHueBitmap(int width, int height) {

        // Bitmap.createBitmap rejects a zero size, so this needs wheelRadius > 0. With the
        // percentages in onSizeChanged that holds only once w is a few dozen pixels wide.
        final Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);

        // fill the entire hue spectrum
        int[] scale = new int[13];
        float [] hsv = new float[]{0f, 1f, 1f};
        // Hue stops every 30 degrees, starting at 180: i=0 gives 180, i=6 gives 0, i=11 gives 150.
        // The sweep starts at 3 o'clock, so hue 180 sits on the right, matching the +180 in
        // onTouchEvent. The last entry is then overwritten with the first so the sweep wraps
        // without a seam.
        for (int i = 0; i < scale.length; i++) {
            hsv[0] = (i * 30 + 180) % 360;
            scale[i] = Color.HSVToColor(hsv);
        }

        final int cx = width / 2;
        final int cy = height / 2;

        // close the hue circle
        scale[12] = scale[0];

        // sweep gradient for hue
        final SweepGradient sweepGradient = new SweepGradient(cx, cy, scale,
                null);

        // radial gradient for fading of the wheel into the middle
        final RadialGradient radialGradient = new RadialGradient(cx, cy,
                wheelRadius, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);

        // The white-to-transparent radial layer is drawn over the hue sweep. The centre comes out
        // white (saturation 0) and the rim pure hue (saturation 1), matching distance /
        // wheelRadius in onTouchEvent.
        final ComposeShader shader = new ComposeShader(sweepGradient,
                radialGradient, PorterDuff.Mode.SRC_OVER);

        shaderPaint.setShader(shader);
        final Canvas canvas = new Canvas(bitmap);
        // The bitmap is 2 * wheelRadius square, so cx and cy equal wheelRadius and the circle just
        // fills it.
        canvas.drawCircle(cx, cy, wheelRadius, shaderPaint);

        return bitmap;
    }

    /**
     * Initialize the paints
     */
    private void initPaints() {

        indicatorPaint = new Paint();
        indicatorPaint.setStyle(Paint.Style.STROKE);
        indicatorPaint.setStrokeWidth(strokeWidth);
        indicatorPaint.setARGB(128, 0, 0, 0);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeWidth);

        trianglePaint = new Paint();

        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true);
        shaderPaint.setDither(true);

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setDither(true);

        colorFillPaint = new Paint();
        colorFillPaint.setAntiAlias(true);

        huePath = new Path();
        valuePath = new Path();
        trianglePath = new Path();

        outerRect = new RectF();
        innerRect = new RectF();
        indicatorRect = new RectF();
    }

    /**
     * Draws the triangle outside the ring that marks the current value.
     * @param canvas the canvas to draw on
     */
    private void drawValueTriangle(final Canvas canvas) {

        // center of the view
        final int xc = getWidth() / 2;
        final int yc = getHeight() / 2;

        // point that indicates the current value
        final double valRad = (hsv[2] - 0.5f) * Math.PI;
        // Value 0..1 maps to -PI/2..PI/2 on the right half of the ring: 0 at the top, 0.5 at 3
        // o'clock, 1 at the bottom (y grows downward). The triangle base spreads PI/96 (1.875
        // degrees) to each side.
        final double valRadA = valRad + Math.PI / 96;
        final double valRadB = valRad - Math.PI / 96;

        // The apex touches the outer ring edge; the base lies triangleSize further out.
        final double ax = Math.cos(valRad) * (outerRadius);
        final double ay = Math.sin(valRad) * (outerRadius);

        final double bx = Math.cos(valRadA) * (outerRadius + triangleSize);
        final double by = Math.sin(valRadA) * (outerRadius + triangleSize);

        final double cx = Math.cos(valRadB) * (outerRadius + triangleSize);
        final double cy = Math.sin(valRadB) * (outerRadius + triangleSize);

        trianglePath.reset();

        trianglePath.moveTo((float) ax + xc, (float) ay + yc);
        trianglePath.lineTo((float) bx + xc, (float) by + yc);
        trianglePath.lineTo((float) cx + xc, (float) cy + yc);
        // Returning to the apex closes the outline for the stroke pass below.
        trianglePath.lineTo((float) xc + (float) ax, (float) yc + (float) ay);

        trianglePaint.setColor(Color.HSVToColor(hsv));
        trianglePaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(trianglePath, trianglePaint);

        // Same path drawn again as a black outline over the fill.
        trianglePaint.setStyle(Paint.Style.STROKE);
        trianglePaint.setStrokeJoin(Paint.Join.ROUND);
        trianglePaint.setColor(Color.BLACK);
        canvas.drawPath(trianglePath, trianglePaint);
    }

    /**
     * HSVToColor always yields an opaque color.
     */
    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(final Canvas canvas) {

        // center of the view
        final int xc = getWidth() / 2;
        final int yc = getHeight() / 2;

        // draw color wheel
        canvas.drawBitmap(wheelBitmap, xc - wheelRadius, yc - wheelRadius, null);

        // draw selected color
        colorFillPaint.setColor(Color.HSVToColor(hsv));
        // huePath is the left half of the ring, filled with the current color.
        canvas.drawPath(huePath, colorFillPaint);

        // current hue and saturation at full value
        final float [] hueSat = new float[]{hsv[0], hsv[1], 1f};

        // black to white shader for the value
        final SweepGradient valueShader = new SweepGradient(xc, yc, new int[] {Color.BLACK, Color.HSVToColor(hueSat), Color.WHITE}, null);

        // Rotated 270 degrees, the sweep runs from black at the top through the full-value color
        // at the bottom. Only that half lies inside valuePath, and the white end falls under the
        // left half. This matches value 0 at the top in onTouchEvent.
        valueShader.setLocalMatrix(rotationMatrix);
        valuePaint.setShader(valueShader);
        canvas.drawPath(valuePath, valuePaint);

        // current color indicator point
        final float hueRad = (float) Math.toRadians(hsv[0]);
        // Negated because the wheel holds hue h at angle h - 180. Hue 180 with saturation 1 lands
        // wheelRadius to the right of centre.
        final int x0 = (int) (-Math.cos(hueRad) * hsv[1] * wheelRadius) + xc;
        final int y0 = (int) (-Math.sin(hueRad) * hsv[1] * wheelRadius) + yc;

        // Used as the full oval width: 7.5% of wheelRadius, e.g. about 21 px for wheelRadius 290.
        final float indicatorRadius = 0.075f * wheelRadius;

        final int l = (int) (x0 - (indicatorRadius / 2.0f));
        final int t = (int) (y0 - (indicatorRadius / 2.0f));

        indicatorRect.set(l, t, l + indicatorRadius, t + indicatorRadius);
        canvas.drawOval(indicatorRect, indicatorPaint);

        // draw value selector
        final float lineHsv[] = {0f, 0f, 1f - hsv[2]};
        // The grey is the inverse of the value (V = 1 - v), so the marker is white over dark
        // values and black over bright ones.
        linePaint.setColor(Color.HSVToColor(lineHsv));
        final double valRad = (hsv[2] - 0.5f) * Math.PI;
        final float cosVal = (float) Math.cos(valRad);
        final float sinVal = (float) Math.sin(valRad);
        canvas.drawLine(xc + innerRadius * cosVal, yc + innerRadius * sinVal, xc + outerRadius * cosVal, yc + outerRadius * sinVal, linePaint);
        // triangleSize is 4% of w, which is 0 for w below 25, leaving no room for the triangle.
        if (triangleSize > 0) {
            drawValueTriangle(canvas);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Always square, using the smaller of the two spec sizes; the spec modes are not
        // consulted.
        final int maximumSize = Math.min(widthSize, heightSize);
        setMeasuredDimension(maximumSize, maximumSize);
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            // Keys "color" and "super" must match onSaveInstanceState.
            hsv = bundle.getFloatArray("color");
            super.onRestoreInstanceState(bundle.getParcelable("super"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle state = new Bundle();
        state.putFloatArray("color", hsv);
        state.putParcelable("super", super.onSaveInstanceState());
        return state;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {

        // All sizes are percentages of w only; onMeasure keeps the view square. For w=1000:
        // padding 20, triangleSize 40, outerRadius 440, innerRadius 340, wheelRadius 290.
        final int xc = w / 2;
        final int yc = h / 2;

        // the right half of the ring selects the value, the left half shows
        // the selected color, and the inner wheel selects hue and saturation

        margin = (5 * w) / 100;
        padding = (2 * w) / 100;

        triangleSize = (4 * w) / 100;
        ringWidth = (10 * w) / 100;

        outerRadius = (w / 2) - padding - triangleSize;
        innerRadius = outerRadius - ringWidth;
        wheelRadius = innerRadius - margin;

        outerRect.set(xc - outerRadius, yc - outerRadius, xc + outerRadius, yc + outerRadius);
        innerRect.set(xc - innerRadius, yc - innerRadius, xc + innerRadius, yc + innerRadius);

        wheelBitmap = createHueBitmap(wheelRadius * 2, wheelRadius * 2);

        // init value ring rotation matrix
        rotationMatrix = new Matrix();
        // Puts the value gradient's black start at the top of the ring.
        rotationMatrix.preRotate(270, w / 2, h / 2);

        // Outer arc from the top counter-clockwise to the bottom, then inner arc back up: the left
        // half band. Both paths are emptied first, so a new size replaces the old ring.
        huePath.reset();
        huePath.arcTo(outerRect, 270, -180);
        huePath.arcTo(innerRect, 90, 180);

        // Mirror of huePath: the right half band, used for value.
        valuePath.reset();
        valuePath.arcTo(outerRect, 270, 180);
        valuePath.arcTo(innerRect, 90, -180);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {

                final int x = (int) event.getX();
                final int y = (int) event.getY();

                final int dx = x - (getWidth() / 2);
                final int dy = y - (getHeight() / 2);
                final double distance = Math.sqrt((dx * dx) + (dy * dy));

                // Inside the wheel: atan2 gives -180..180 degrees, shifted to 0..360 for hue. A
                // touch straight right of centre gives hue 180.
                if (distance <= wheelRadius) {
                    hsv[0] = (float) (Math.toDegrees(Math.atan2(dy, dx)) + 180);
                    hsv[1] = Math.max(0f, Math.min(1f, (float) (distance / wheelRadius)));
                    invalidate();
                } else if(x >= getWidth() / 2) {
                    // Right half from innerRadius outward, with no outer bound, sets value. A
                    // touch straight right gives 0.5. Touches in the margin or the left half
                    // change nothing but are still consumed.
                    if (distance >= innerRadius) {
                        double angle = Math.atan2(dy, dx);
                        hsv[2] = (float) Math.max(0, Math.min(1, (0.5 + angle / Math.PI)));
                        invalidate();
                    }
                }
                break;
            }
            default: {
                // Other actions, such as up and cancel, get the default View handling.
                return super.onTouchEvent(event);
            }
        }
        return true;
    }

    /**
     * Overwrites hsv in place; the alpha of c does not survive the conversion.
     */
    public void setColor(int c) {
        Color.colorToHSV(c, hsv);
    }

}
