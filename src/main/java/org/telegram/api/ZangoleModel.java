package org.telegram.api;

/** A view counter, as service.php keeps it. */
public class ZangoleModel {

    private int id;
    private int view;
}
