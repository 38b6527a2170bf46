package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

public class ChatObject {

    /** True when the user has left the chat or was removed from it. */
    public static boolean isNotInChat(TLRPC.Chat chat) {
        return chat == null || chat.left || chat.kicked;
    }
}
