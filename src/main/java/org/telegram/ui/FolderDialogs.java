package org.telegram.ui;

import org.telegram.tgnet.TLRPC;
import org.telegram.ui.tools.DialogFolderFilter;

import java.util.ArrayList;

/** The dialogs of the category last chosen through DialogFolderFilter. */
public class FolderDialogs {

    public ArrayList<TLRPC.TL_dialog> getDialogs() {
        return DialogFolderFilter.filteredDialogs;
    }
}
