package org.telegram.api;

/** A user on the radar, as radar.php keeps and answers them. */
public class Radar {

    private String name;
    private String username;
    private int id_telegram;
    private double latitude;
    private double longitude;
    private String city;
    private int sex;

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }
}
