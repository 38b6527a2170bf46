package org.telegram.ui.tools.tabs;

import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;

/** The dialogs the user hid from the main list, kept in preferences. */
public class HiddenDialogs extends DialogIdSet {

    private static volatile HiddenDialogs Instance;

    private HiddenDialogs() {
        super("hidden_dialogs");
    }

    public static HiddenDialogs getInstance() {
        if (Instance == null || Instance.isStale()) {
            Instance = new HiddenDialogs();
        }
        return Instance;
    }

    /** The hidden dialogs of list when hidden is true, else the others; list's order is kept. */
    public static ArrayList<TLRPC.TL_dialog> filter(ArrayList<TLRPC.TL_dialog> list, boolean hidden) {
        ArrayList<TLRPC.TL_dialog> result = new ArrayList<>();
        for (TLRPC.TL_dialog dialog : list) {
            if (getInstance().contains(dialog.id) == hidden) {
                result.add(dialog);
            }
        }
        return result;
    }
}
