package org.telegram.tgnet;

/**
 * The messaging network's objects that this app reads: plain holders of the fields its screens
 * show and sort by. The servers that send them are not part of this app.
 */
public class TLRPC {

    public static class User {
        public int id;
        public String first_name;
        public String last_name;
        public String username;
        public boolean bot;
    }

    public static class TL_user extends User {
    }

    public static class Chat {
        public int id;
        public String title;
        public boolean megagroup;
        public boolean broadcast;
        public boolean creator;
        public boolean left;
        public boolean kicked;
    }

    public static class TL_peerNotifySettings {
        public int mute_until;
    }

    public static class TL_dialog {
        public long id;
        public boolean pinned;
        public int pinnedNum;
        public int last_message_date;
        public int unread_count;
        public TL_peerNotifySettings notify_settings = new TL_peerNotifySettings();
    }

    public static class TL_messageMediaVenue {
        public String title;
        public String address;
    }

}
