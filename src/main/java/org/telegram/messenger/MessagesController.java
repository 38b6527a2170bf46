/*
 * Holds the users, chats and dialogs in memory and derives from them the lists the dialog screens
 * show. processLoadedDialogs replaces everything; sortDialogs orders the dialogs and sorts them
 * into category lists using the hidden, favourite and folder stores. deleteDialog and pinDialog
 * change dialogs_dict and re-run sortDialogs when the dialog is found or changed, then post
 * refreshDialogActivity so screens reload. dialogs_dict is the source; the lists are rebuilt from
 * it.
 */
package org.telegram.messenger;

import android.os.Bundle;

import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.tools.cat.CategoryChatStore;
import org.telegram.ui.tools.tabs.FavoriteDialogs;
import org.telegram.ui.tools.tabs.HiddenDialogs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The users, chats and dialogs the app knows, as the servers hand them on sign-in and first load,
 * and the category lists the dialog screens show, rebuilt from dialogs.
 */
public class MessagesController {

    /**
     * Chats are keyed by their positive id, while their dialogs use the negated id.
     */
    private final ConcurrentHashMap<Integer, TLRPC.User> users = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Integer, TLRPC.Chat> chats = new ConcurrentHashMap<>();

    /**
     * The category lists hold these same dialog objects, so a field changed on a dialog shows in
     * every list at once.
     */
    public ArrayList<TLRPC.TL_dialog> dialogs = new ArrayList<>();
    public HashMap<Long, TLRPC.TL_dialog> dialogs_dict = new HashMap<>();
    public ArrayList<TLRPC.TL_dialog> dialogsAll = new ArrayList<>();
    public ArrayList<TLRPC.TL_dialog> dialogsUsers = new ArrayList<>();
    public ArrayList<TLRPC.TL_dialog> dialogsGroups = new ArrayList<>();
    public ArrayList<TLRPC.TL_dialog> dialogsMegaGroups = new ArrayList<>();
    public ArrayList<TLRPC.TL_dialog> dialogsChannels = new ArrayList<>();
    public ArrayList<TLRPC.TL_dialog> dialogsBots = new ArrayList<>();
    public ArrayList<TLRPC.TL_dialog> dialogsFavs = new ArrayList<>();
    public ArrayList<TLRPC.TL_dialog> dialogsPosh = new ArrayList<>();
    /**
     * Unlike the lists above, which are cleared in place, sortDialogs assigns a new list here, so
     * a caller must re-read this field after each sort.
     */
    public ArrayList<TLRPC.TL_dialog> dialogsHiddenOnly = new ArrayList<>();
    public boolean loadingDialogs = true;
    /**
     * Set true by the first load, which hands over every dialog at once.
     */
    public boolean dialogsEndReached;

    private static volatile MessagesController Instance;

    /**
     * Double-checked locking; the volatile field makes the object fully built before another
     * thread sees it.
     */
    public static MessagesController getInstance() {
        MessagesController localInstance = Instance;
        if (localInstance == null) {
            synchronized (MessagesController.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new MessagesController();
                }
            }
        }
        return localInstance;
    }

    public TLRPC.User getUser(Integer id) {
        return users.get(id);
    }

    public TLRPC.Chat getChat(Integer id) {
        return chats.get(id);
    }

    public TLRPC.TL_dialog getDialog(long did) {
        return dialogs_dict.get(did);
    }

    /**
     * What a first load from the servers hands over: the users and chats the dialogs name, and
     * every dialog. Replaces what was known before.
     */
    public void processLoadedDialogs(ArrayList<TLRPC.User> loadedUsers, ArrayList<TLRPC.Chat> loadedChats, ArrayList<TLRPC.TL_dialog> loadedDialogs) {
        // Anything missing from this load is forgotten; the sorted and category lists stay stale
        // until sortDialogs below.
        users.clear();
        chats.clear();
        dialogs_dict.clear();
        for (TLRPC.User user : loadedUsers) {
            users.put(user.id, user);
        }
        for (TLRPC.Chat chat : loadedChats) {
            chats.put(chat.id, chat);
        }
        for (TLRPC.TL_dialog dialog : loadedDialogs) {
            // A dialog id given twice keeps the later dialog.
            dialogs_dict.put(dialog.id, dialog);
        }
        loadingDialogs = false;
        dialogsEndReached = true;
        // Must run after the maps are filled, since classifying each dialog reads getUser and
        // getChat.
        sortDialogs();
        NotificationCenter.getInstance().postNotificationName(NotificationCenter.refreshDialogActivity);
    }

    /**
     * Orders dialogs pinned first, then newest first, and rebuilds the category lists from them.
     */
    public void sortDialogs() {
        dialogs.clear();
        dialogs.addAll(dialogs_dict.values());
        // Pinned before unpinned, pinned by higher pinnedNum, the rest newest first: pinned 2,
        // pinned 5, unpinned dated 100 and unpinned dated 200 sort as pinned 5, pinned 2, 200,
        // 100. Pinned dialogs with equal numbers fall through to date.
        Collections.sort(dialogs, (a, b) -> {
            if (a.pinned != b.pinned) {
                return a.pinned ? -1 : 1;
            }
            if (a.pinned && a.pinnedNum != b.pinnedNum) {
                return Integer.compare(b.pinnedNum, a.pinnedNum);
            }
            return Integer.compare(b.last_message_date, a.last_message_date);
        });
        dialogsAll.clear();
        dialogsUsers.clear();
        dialogsGroups.clear();
        dialogsMegaGroups.clear();
        dialogsChannels.clear();
        dialogsBots.clear();
        dialogsFavs.clear();
        dialogsPosh.clear();
        // Opened for each sort and closed after the loop; any dialog with a non-zero folder goes
        // to dialogsPosh.
        CategoryChatStore folderStore = new CategoryChatStore(ApplicationLoader.applicationContext);
        folderStore.load();
        for (TLRPC.TL_dialog dialog : dialogs) {
            // A dialog can land in several lists: a favourite bot goes to dialogsAll, dialogsFavs
            // and dialogsBots. Hidden dialogs are left out of dialogsAll only.
            if (!HiddenDialogs.getInstance().contains(dialog.id)) {
                dialogsAll.add(dialog);
            }
            if (FavoriteDialogs.getInstance().contains(dialog.id)) {
                dialogsFavs.add(dialog);
            }
            if (folderStore.getDialogFolder((int) dialog.id) != 0) {
                dialogsPosh.add(dialog);
            }
            // Positive ids are users, negative ones chats: -123 looks up chat 123. An unknown user
            // counts as a plain user, while an unknown chat is left out of the type lists only,
            // having been added to the lists above already.
            if (dialog.id > 0) {
                TLRPC.User user = getUser((int) dialog.id);
                if (user != null && user.bot) {
                    dialogsBots.add(dialog);
                } else {
                    dialogsUsers.add(dialog);
                }
            } else {
                TLRPC.Chat chat = getChat((int) -dialog.id);
                if (chat == null) {
                    continue;
                }
                // Checked before broadcast, so a chat with both flags counts as a megagroup.
                if (chat.megagroup) {
                    dialogsMegaGroups.add(dialog);
                } else if (chat.broadcast) {
                    dialogsChannels.add(dialog);
                } else {
                    dialogsGroups.add(dialog);
                }
            }
        }
        folderStore.close();
        dialogsHiddenOnly = HiddenDialogs.filter(dialogs, true);
    }

    /**
     * onlyHistory 0 removes the dialog; 1 (a user's) and 2 (a group's or channel's) clear its
     * history and keep it.
     */
    public void deleteDialog(long did, int onlyHistory) {
        TLRPC.TL_dialog dialog = dialogs_dict.get(did);
        // An unknown dialog returns without re-sorting or notifying.
        if (dialog == null) {
            return;
        }
        if (onlyHistory == 0) {
            dialogs_dict.remove(did);
            // Storing 0 resets the dialog's saved mute settings. Any non-zero onlyHistory takes
            // the else branch, where only the unread count resets.
            MessagesStorage.getInstance().setDialogFlags(did, 0);
        } else {
            dialog.unread_count = 0;
        }
        sortDialogs();
        NotificationCenter.getInstance().postNotificationName(NotificationCenter.refreshDialogActivity);
    }

    /** Removes user from the chat; for the signed-in user that is leaving it, and its dialog goes. */
    public void deleteUserFromChat(int chatId, TLRPC.User user, Object info) {
        TLRPC.Chat chat = getChat(chatId);
        // Only the signed-in user's own removal has an effect; a null user or anyone else returns
        // at once.
        if (user == null || user.id != UserConfig.getClientUserId()) {
            return;
        }
        if (chat != null) {
            // Marking left makes ChatObject.isNotInChat true for anyone still holding the chat.
            chat.left = true;
        }
        // The chat's dialog id is the negated chat id.
        deleteDialog(-chatId, 0);
    }

    public void blockUser(int userId) {
        // Only stored; the user's dialog stays in every list.
        MessagesStorage.getInstance().putBlockedUser(userId);
    }

    /** Pins or unpins the dialog (a newly pinned one goes first); false when nothing changed. */
    public boolean pinDialog(long did, boolean pin, Object peer, long taskId) {
        TLRPC.TL_dialog dialog = dialogs_dict.get(did);
        // Returns false without re-sorting when the dialog is unknown or already in the asked
        // state.
        if (dialog == null || dialog.pinned == pin) {
            return false;
        }
        dialog.pinned = pin;
        if (pin) {
            // One above the highest number in the list: with pinned numbers 2 and 5 the new pin
            // gets 6 and sorts first. Unpinned dialogs hold 0, so they never raise it.
            int maxPinnedNum = 0;
            for (TLRPC.TL_dialog other : dialogs) {
                maxPinnedNum = Math.max(maxPinnedNum, other.pinnedNum);
            }
            dialog.pinnedNum = maxPinnedNum + 1;
        } else {
            dialog.pinnedNum = 0;
        }
        sortDialogs();
        NotificationCenter.getInstance().postNotificationName(NotificationCenter.refreshDialogActivity);
        return true;
    }

    /** Opens the chat of the known user with that username from fragment; type is the caller's own. */
    public static void openByUserName(String username, BaseFragment fragment, int type) {
        // A null username or fragment does nothing; no match opens nothing.
        if (username == null || fragment == null) {
            return;
        }
        for (TLRPC.User user : getInstance().users.values()) {
            // The match ignores case, users without a username never match, and the first match in
            // the map's iteration order wins.
            if (username.equalsIgnoreCase(user.username)) {
                Bundle args = new Bundle();
                args.putInt("user_id", user.id);
                fragment.presentFragment(new ChatActivity(args));
                return;
            }
        }
    }
}
