/*
 * A dialog whose content Builder.create builds: an optional grey title row, then one 48dp row per
 * item, on white, pinned to the bottom of the window at full width. Tapping an item row first
 * calls the builder's listener with the sheet and the item's index, then dismisses the sheet. Rows
 * are built from the builder's values at create time, so changing the builder afterwards does not
 * affect a sheet already built.
 */
package org.telegram.ui.ActionBar;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Components.LayoutHelper;

/** A sheet at the bottom of the screen listing items; a tap reports the item and closes it. */
public class BottomSheet extends Dialog {

    public BottomSheet(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;
        private CharSequence title;
        private CharSequence[] items;
        private DialogInterface.OnClickListener onClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence value) {
            title = value;
            return this;
        }

        /**
         * A null listener still gives rows that close the sheet when tapped.
         */
        public Builder setItems(CharSequence[] value, DialogInterface.OnClickListener listener) {
            items = value;
            onClickListener = listener;
            return this;
        }

        public BottomSheet create() {
            final BottomSheet sheet = new BottomSheet(context);
            // Must come before setContentView, because Android rejects window features once
            // content has been set.
            sheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setBackgroundColor(Color.WHITE);
            // The title row has no click listener, so tapping it does not close the sheet.
            if (title != null) {
                TextView titleView = row(title);
                titleView.setTextColor(Theme.getColor("dialogTextGray2"));
                linearLayout.addView(titleView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 48));
            }
            // A null items array gives a sheet with only the title, or an empty sheet if there is
            // no title either.
            for (int a = 0; items != null && a < items.length; a++) {
                // A final copy of the loop index for the lambda; for example, the third row
                // reports which = 2.
                final int which = a;
                TextView itemView = row(items[a]);
                itemView.setTextColor(Theme.getColor("dialogTextBlack"));
                itemView.setOnClickListener(v -> {
                    if (onClickListener != null) {
                        onClickListener.onClick(sheet, which);
                    }
                    // Dismissed after the callback, so the listener runs while the sheet is still
                    // showing.
                    sheet.dismiss();
                });
                linearLayout.addView(itemView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 48));
            }
            sheet.setContentView(linearLayout);
            Window window = sheet.getWindow();
            // The transparent window background leaves the white layout as the only visible fill.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // Makes the window span the full width, with its height wrapping the rows.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return sheet;
        }

        /**
         * Shared row style: 16sp text, centred vertically, with 16dp padding on each side.
         */
        private TextView row(CharSequence text) {
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(AndroidUtilities.dp(16), 0, AndroidUtilities.dp(16), 0);
            return textView;
        }
    }
}
