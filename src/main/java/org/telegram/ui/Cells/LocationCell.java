/*
 * Builds a venue list row: a round icon loaded over the network through the Volley ImageLoader
 * given at construction, the venue's title, and its address below. setLocation fills all three and
 * the divider flag. It then requests a new layout, because the flag changes the measured height by
 * one pixel, and a redraw, because onDraw draws the divider. The constructor makes sure
 * Theme.dividerPaint exists before any draw.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/** A 56dp venue row: the venue's icon, loaded from its address (kept as its tag), title and address. */
public class LocationCell extends FrameLayout {

    private NetworkImageView imageView;
    /**
     * Supplied by the caller and used for every setImageUrl call.
     */
    private ImageLoader imageLoader;
    private TextView nameTextView;
    private TextView addressTextView;
    private boolean needDivider;

    public LocationCell(Context context, ImageLoader imageLoader) {
        super(context);
        this.imageLoader = imageLoader;
        Theme.createDialogsResources(context);
        // FrameLayout skips onDraw by default, and without this call the divider would never be
        // drawn.
        setWillNotDraw(false);

        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Theme.getColor("windowBackgroundGray"));
        imageView = new NetworkImageView(context);
        // A grey oval behind the icon, seen as a circle until an image loads.
        imageView.setBackgroundDrawable(circle);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        // The 40dp icon sits 8dp from the top, leaving 8dp below it in the 56dp row.
        addView(imageView, LayoutHelper.createFrame(40, 40, Gravity.LEFT | Gravity.TOP, 17, 8, 0, 0));

        nameTextView = new TextView(context);
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        nameTextView.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        nameTextView.setSingleLine(true);
        nameTextView.setEllipsize(TextUtils.TruncateAt.END);
        nameTextView.setGravity(Gravity.LEFT);
        // The texts start at 72dp: 17dp of margin plus the 40dp icon plus a 15dp gap.
        addView(nameTextView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP, 72, 7, 16, 0));

        addressTextView = new TextView(context);
        addressTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        addressTextView.setTextColor(Theme.getColor("windowBackgroundWhiteGrayText"));
        addressTextView.setSingleLine(true);
        addressTextView.setEllipsize(TextUtils.TruncateAt.END);
        addressTextView.setGravity(Gravity.LEFT);
        addView(addressTextView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP, 72, 30, 16, 0));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adds one pixel when a divider is drawn; at density 2 the row is 112px, or 113px with the
        // divider.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(56) + (needDivider ? 1 : 0), MeasureSpec.EXACTLY));
    }

    public void setLocation(TLRPC.TL_messageMediaVenue location, String icon, boolean divider) {
        // A null location empties both texts.
        nameTextView.setText(location != null ? location.title : null);
        addressTextView.setText(location != null ? location.address : null);
        // The URL is also kept as the view's tag so it can be read back from the view.
        imageView.setTag(icon);
        // Starts loading the URL through imageLoader, which NetworkImageView uses for fetching and
        // caching.
        imageView.setImageUrl(icon, imageLoader);
        needDivider = divider;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needDivider) {
            // Drawn on the last pixel row, starting at 72dp so it lines up with the texts and
            // leaves the icon column clear.
            canvas.drawLine(AndroidUtilities.dp(72), getHeight() - 1, getWidth(), getHeight() - 1, Theme.dividerPaint);
        }
    }
}
