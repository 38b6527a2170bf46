package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.telegraph.tele.R;

import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.helper.BlockedUtil;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;

/**
 * A chat with a user (bundle int "user_id") or a group or channel (bundle int "chat_id"), its name
 * in the action bar; a group or channel the backend lists as blocked is closed. Its messages come
 * from the messaging network's servers, which this app lacks.
 */
public class ChatActivity extends BaseFragment {

    /** The chat made last, which the chat preview closes with itself. */
    public static ChatActivity activity_is;

    protected TLRPC.User currentUser;
    protected TLRPC.Chat currentChat;

    public ChatActivity(Bundle args) {
        super(args);
        activity_is = this;
    }

    @Override
    public boolean onFragmentCreate() {
        int userId = arguments.getInt("user_id", 0);
        int chatId = arguments.getInt("chat_id", 0);
        if (userId != 0) {
            currentUser = MessagesController.getInstance().getUser(userId);
        } else if (chatId != 0) {
            currentChat = MessagesController.getInstance().getChat(chatId);
        }
        if (currentUser == null && currentChat == null) {
            return false;
        }
        BlockedUtil.startBlockProcess(arguments, this, currentChat);
        return super.onFragmentCreate();
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(getChatName());
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        fragmentView = new FrameLayout(context);
        return fragmentView;
    }

    public String getChatName() {
        if (currentChat != null) {
            return currentChat.title;
        }
        return currentUser.last_name != null ? currentUser.first_name + " " + currentUser.last_name : currentUser.first_name;
    }
}
