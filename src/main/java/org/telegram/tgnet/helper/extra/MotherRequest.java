package org.telegram.tgnet.helper.extra;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import org.telegram.messenger.BuildVars;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** A request to the helper backend: path is relative to BuildVars.PROXY_URL; tag names the request. */
public class MotherRequest extends StringRequest {

    public MotherRequest(int method, String path, Response.Listener<String> listener, Response.ErrorListener errorListener, String tag) {
        super(method, BuildVars.PROXY_URL + path, listener, errorListener);
        setTag(tag);
    }

    /** A one-way digest (SHA-256, hex) of value, so a secret is never sent as it is; null stays null. */
    public static String digest(String value) {
        if (value == null) {
            return null;
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
