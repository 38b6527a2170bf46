/*
 * Shows one dialog as a fixed 64dp row: its display name, a mute icon, a pin icon and an
 * unread-count badge in a horizontal strip, with an optional bottom divider. The caller passes a
 * dialog to setDialog, which stores it in the fields inherited from SecurityDialogCell and calls
 * update to refresh every child view from it. The base class's checkCurrentDialogIndex can later
 * swap in a newer object for the same id and call update again, so update must rebuild the whole
 * row from currentDialog alone. A null dialog blanks the row instead of leaving the previous
 * dialog's content behind.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telegraph.tele.R;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/** A 64dp dialogs list row: the name, muted and pinned marks, and the unread count. */
public class PushDialogCell extends SecurityDialogCell {

    /**
     * Read only in onDraw, so setting it takes effect the next time the row is drawn; it does not
     * trigger a redraw itself.
     */
    public boolean useSeparator;

    private TextView nameTextView;
    private ImageView muteImageView;
    private ImageView pinImageView;
    private TextView countTextView;
    private GradientDrawable countBackground;

    public PushDialogCell(Context context) {
        super(context);
        Theme.createDialogsResources(context);
        // A FrameLayout skips onDraw by default, and without this call the separator would never
        // be painted.
        setWillNotDraw(false);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        addView(layout, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.LEFT | Gravity.TOP, 16, 0, 16, 0));

        nameTextView = new TextView(context);
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        nameTextView.setTextColor(Theme.getColor("chats_name"));
        nameTextView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        nameTextView.setSingleLine(true);
        nameTextView.setEllipsize(TextUtils.TruncateAt.END);
        nameTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // A width of 0 with weight 1 gives the name whatever width the icons and badge leave, and
        // the name ellipsizes at the end when it does not fit.
        layout.addView(nameTextView, LayoutHelper.createLinear(0, LayoutHelper.WRAP_CONTENT, 1.0f));

        muteImageView = new ImageView(context);
        muteImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        muteImageView.setImageDrawable(Theme.getThemedDrawable(context, R.drawable.notifications_s_off, "chats_muteIcon"));
        muteImageView.setVisibility(GONE);
        layout.addView(muteImageView, LayoutHelper.createLinear(20, 20, Gravity.CENTER_VERTICAL));

        pinImageView = new ImageView(context);
        pinImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        pinImageView.setImageDrawable(Theme.getThemedDrawable(context, R.drawable.chats_pin, "chats_pinnedIcon"));
        pinImageView.setVisibility(GONE);
        layout.addView(pinImageView, LayoutHelper.createLinear(20, 20, Gravity.CENTER_VERTICAL));

        countBackground = new GradientDrawable();
        // With the badge 23dp high, an 11.5dp radius makes its ends fully round; with the 23dp
        // minimum width, a single digit sits in a circle and longer counts stretch into a pill.
        countBackground.setCornerRadius(AndroidUtilities.dp(11.5f));
        countTextView = new TextView(context);
        countTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        countTextView.setTextColor(Theme.getColor("chats_unreadCounterText"));
        countTextView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        countTextView.setSingleLine(true);
        countTextView.setGravity(Gravity.CENTER);
        countTextView.setMinWidth(AndroidUtilities.dp(23));
        countTextView.setPadding(AndroidUtilities.dp(6), 0, AndroidUtilities.dp(6), 0);
        countTextView.setBackgroundDrawable(countBackground);
        countTextView.setVisibility(GONE);
        LinearLayout.LayoutParams countParams = LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, 23, Gravity.CENTER_VERTICAL);
        countParams.leftMargin = AndroidUtilities.dp(6);
        layout.addView(countTextView, countParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the height to exactly 64dp whatever the parent asks for; the width spec passes
        // through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(64), MeasureSpec.EXACTLY));
    }

    public String getName() {
        return nameTextView.getText().toString();
    }

    public void setDialogSelected(boolean value) {
        setBackgroundColor(value ? Theme.getColor("chats_selected") : 0);
    }

    /**
     * The mode argument is not read here; i is kept in the inherited index field.
     */
    public void setDialog(TLRPC.TL_dialog dialog, int i, int mode) {
        currentDialog = dialog;
        // A null dialog stores id 0, which makes checkCurrentDialogIndex return without looking
        // anything up.
        currentDialogId = dialog != null ? dialog.id : 0;
        index = i;
        update();
    }

    @Override
    protected void update() {
        TLRPC.TL_dialog dialog = currentDialog;
        // Hides every mark and clears the name so that a recycled row shows nothing from the
        // dialog it held before.
        if (dialog == null) {
            nameTextView.setText("");
            muteImageView.setVisibility(GONE);
            pinImageView.setVisibility(GONE);
            countTextView.setVisibility(GONE);
            invalidate();
            return;
        }
        nameTextView.setText(getDialogName(dialog));
        // mute_until and the clock are both compared in whole seconds, so a dialog stays muted
        // until that second has passed; Integer.MAX_VALUE, which DialogSettingsFragment writes,
        // reads as muted for good, and missing settings read as not muted.
        boolean muted = dialog.notify_settings != null && dialog.notify_settings.mute_until > (int) (System.currentTimeMillis() / 1000);
        muteImageView.setVisibility(muted ? VISIBLE : GONE);
        pinImageView.setVisibility(dialog.pinned ? VISIBLE : GONE);
        if (dialog.unread_count > 0) {
            countTextView.setText(String.valueOf(dialog.unread_count));
            // The badge is recolored on every update because a muted dialog uses a different
            // counter color and the same drawable is reused across dialogs.
            countBackground.setColor(Theme.getColor(muted ? "chats_unreadCounterMuted" : "chats_unreadCounter"));
            countTextView.setVisibility(VISIBLE);
        } else {
            countTextView.setVisibility(GONE);
        }
        invalidate();
    }

    /** The user's full name (else @username), or the chat's title; the id when neither is known. */
    private String getDialogName(TLRPC.TL_dialog dialog) {
        // A positive id is looked up as a user and a negative one as a chat under its negated
        // value: an id of -1234 asks for chat 1234. An id of 0, or a failed lookup, falls through
        // to the numeric id.
        if (dialog.id > 0) {
            TLRPC.User user = MessagesController.getInstance().getUser((int) dialog.id);
            if (user != null) {
                // Both name parts are trimmed: a first name of "Ann " with no last name gives
                // "Ann", and a first name of "Ann" with last name "Lee" gives "Ann Lee".
                String name = user.first_name != null ? user.first_name.trim() : "";
                if (user.last_name != null && user.last_name.trim().length() > 0) {
                    name = name.length() > 0 ? name + " " + user.last_name.trim() : user.last_name.trim();
                }
                // Only when both name parts are empty does the username take over, so a user with
                // only username "ann" shows as "@ann".
                if (name.length() == 0 && user.username != null && user.username.length() > 0) {
                    name = "@" + user.username;
                }
                if (name.length() > 0) {
                    return name;
                }
            }
        } else if (dialog.id < 0) {
            TLRPC.Chat chat = MessagesController.getInstance().getChat((int) -dialog.id);
            if (chat != null && chat.title != null && chat.title.length() > 0) {
                return chat.title;
            }
        }
        return String.valueOf(dialog.id);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (useSeparator) {
            // The line runs from 16dp in to the right edge along the last pixel row, so it lines
            // up with the row's left padding.
            canvas.drawLine(AndroidUtilities.dp(16), getHeight() - 1, getWidth(), getHeight() - 1, Theme.dividerPaint);
        }
    }
}
