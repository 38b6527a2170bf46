/*
 * Builds a static list of the dialogs that belong to one folder. filterDialogsByFolder opens a
 * CategoryChatStore, loads it, and clears and refills filteredDialogs from the MessagesController
 * dialog list, keeping each dialog whose stored folder id equals the requested one. The store is
 * closed after the loop, so each call opens and closes its own copy.
 */
package org.telegram.ui.tools;

import java.io.Serializable;
import java.util.ArrayList;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.tools.cat.CategoryChatStore;

public class DialogFolderFilter implements Serializable {
    public static boolean filterEnabled = false;
    public static ArrayList<TLRPC.TL_dialog> filteredDialogs;
    public static boolean dialogsLoaded = false;
    static {
        filteredDialogs = new ArrayList<TLRPC.TL_dialog>();
        dialogsLoaded = false;
    }
    public static void filterDialogsByFolder(int folderId) {
        CategoryChatStore folderStore = new CategoryChatStore(ApplicationLoader.applicationContext);
        folderStore.load();
        // Clearing first means the list holds only the latest folder's dialogs, and a folder with
        // no matches leaves it empty rather than stale.
        filteredDialogs.clear();
        for (int i = 0; i < MessagesController.getInstance().dialogs.size(); i++) {
            TLRPC.TL_dialog dialog = MessagesController.getInstance().dialogs.get(i);
            // The cast keeps only the low 32 bits of the long id, and that truncated value is the
            // key looked up in the folder store.
            int dialogId = (int) dialog.id;
            int dialogFolderId = folderStore.getDialogFolder(dialogId);
            if (dialogFolderId == folderId)
                filteredDialogs.add(dialog);
        }
        folderStore.close();
    }
}
