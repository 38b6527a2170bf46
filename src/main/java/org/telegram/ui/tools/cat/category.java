package org.telegram.ui.tools.cat;

/** A category the user files dialogs under: its code and name. */
public class category {

    private int code;
    private String name;

    public category(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
