/*
 * A proxy's address, credentials, health flag, expiry and ttl, built either from the backend's
 * JSON or from the stored preferences, with accessors the proxy code reads and sets. The two
 * sources fill different fields: only the JSON sets expireDateSecs, which getFromShared leaves at
 * 0.
 */
package org.telegram.tgnet.helper.extra;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/** A proxy as the backend hands it (decrypted JSON) and as ProxySharedPresences keeps it. */
public class ProxyModel {

    private String ip;
    private int port;
    private String userName;
    private String passWord;
    private boolean porxyHealth;
    private long expireDateSecs;
    /**
     * Public and without accessors, unlike the other fields.
     */
    public int ttl;

    public ProxyModel() {
    }

    public ProxyModel(JSONObject json) {
        // Missing keys leave ip, userName and passWord null, the numbers 0 and the health flag
        // false.
        ip = json.optString("ip", null);
        port = json.optInt("port");
        userName = json.optString("userName", null);
        passWord = json.optString("passWord", null);
        porxyHealth = json.optBoolean("porxyHealth");
        expireDateSecs = json.optLong("expireDateSecs");
        ttl = json.optInt("ttl");
    }

    /** The proxy stored last, or an empty one. */
    public static ProxyModel getFromShared(Context context) {
        SharedPreferences shared = context.getSharedPreferences(ProxySharedPresences.NAME, Context.MODE_PRIVATE);
        ProxyModel model = new ProxyModel();
        model.ip = shared.getString("ip", null);
        // The port is stored as a string and parsed here; none stored gives 0, and a non-numeric
        // value throws NumberFormatException.
        model.port = Integer.parseInt(shared.getString("port", "0"));
        model.userName = shared.getString("user", null);
        model.passWord = shared.getString("pass", null);
        model.porxyHealth = shared.getBoolean("health", false);
        // ttl is stored as an int, unlike the port.
        model.ttl = shared.getInt("ttl", 0);
        return model;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public boolean isPorxyHealth() {
        return porxyHealth;
    }

    public void setPorxyHealth(boolean porxyHealth) {
        this.porxyHealth = porxyHealth;
    }

    public long getExpireDateSecs() {
        return expireDateSecs;
    }

    public void setExpireDateSecs(long expireDateSecs) {
        this.expireDateSecs = expireDateSecs;
    }
}
