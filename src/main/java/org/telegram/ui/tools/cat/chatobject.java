/*
 * Holds one dialog id and the category code it is filed under, as CategoryChatStore.addChat writes
 * them; both start at 0.
 */
package org.telegram.ui.tools.cat;

/** A dialog filed under a category. */
public class chatobject {

    private int dialog_id;
    private int catCode;

    public int getDialog_id() {
        return dialog_id;
    }

    public void setDialog_id(int dialog_id) {
        this.dialog_id = dialog_id;
    }

    public int getCatCode() {
        return catCode;
    }

    public void setCatCode(int catCode) {
        this.catCode = catCode;
    }
}
