package org.telegram.ui.Cells;

import android.content.Context;
import android.widget.FrameLayout;

import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;

/** A row showing one dialog, which it can look up again by id when the dialog list is rebuilt. */
public class SecurityDialogCell extends FrameLayout {

    protected TLRPC.TL_dialog currentDialog;
    protected long currentDialogId;
    protected int index;

    public SecurityDialogCell(Context context) {
        super(context);
    }

    /** Takes the dialog stored under this row's id, and shows it if it is a different object. */
    public void checkCurrentDialogIndex() {
        if (currentDialogId == 0) {
            return;
        }
        TLRPC.TL_dialog dialog = MessagesController.getInstance().dialogs_dict.get(currentDialogId);
        if (dialog != null && dialog != currentDialog) {
            currentDialog = dialog;
            update();
        }
    }

    protected void update() {
    }
}
