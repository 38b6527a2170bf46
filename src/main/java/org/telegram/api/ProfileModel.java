package org.telegram.api;

/** A checked profile, as service.php keeps it. */
public class ProfileModel {

    private int id;
    private String name;
    private String username;
    private String image;
    private int id_tl;
    private int id_tl_checker;
    private String date;
    private String time;
    private String once;
    private String save;
}
