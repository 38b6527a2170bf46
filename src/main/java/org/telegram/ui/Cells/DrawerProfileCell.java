/*
 * Builds the drawer header as a 148dp frame with two single-line texts anchored to its bottom
 * edge, the name 28dp up and the username 9dp up. setUser fills both from a TLRPC.User and treats
 * null or empty name parts and username as absent.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/** The drawer's header: the signed-in user's name and @username. */
public class DrawerProfileCell extends FrameLayout {

    private TextView nameTextView;
    private TextView usernameTextView;

    public DrawerProfileCell(Context context) {
        super(context);
        nameTextView = new TextView(context);
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        nameTextView.setTextColor(Theme.getColor("chats_menuName"));
        nameTextView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        nameTextView.setSingleLine(true);
        nameTextView.setEllipsize(TextUtils.TruncateAt.END);
        nameTextView.setGravity(Gravity.LEFT);
        // The 28dp bottom margin keeps the name above the username line.
        addView(nameTextView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM, 16, 0, 16, 28));

        usernameTextView = new TextView(context);
        usernameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        usernameTextView.setTextColor(Theme.getColor("chats_menuPhone"));
        usernameTextView.setSingleLine(true);
        usernameTextView.setEllipsize(TextUtils.TruncateAt.END);
        usernameTextView.setGravity(Gravity.LEFT);
        addView(usernameTextView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM, 16, 0, 16, 9));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to 148dp, and both texts hang from its bottom edge.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(148), MeasureSpec.EXACTLY));
    }

    /** A null user clears the header. */
    public void setUser(TLRPC.User user) {
        if (user == null) {
            nameTextView.setText("");
            usernameTextView.setText("");
            return;
        }
        // Joins the first and last names with a space only when both are present: first "A" and
        // last "B" gives "A B"; first null and last "B" gives "B".
        String name = user.first_name != null ? user.first_name : "";
        if (user.last_name != null && user.last_name.length() > 0) {
            name = name.length() > 0 ? name + " " + user.last_name : user.last_name;
        }
        nameTextView.setText(name);
        // An empty username shows nothing rather than a bare "@".
        usernameTextView.setText(user.username != null && user.username.length() > 0 ? "@" + user.username : "");
    }
}
