/*
 * Stand-in for the app's helper backend (not part of this app): v3/proxy hands out the proxy of
 * stubs/backend/proxy.json, AES-encrypted with the key it shares with the app; v3/config lists
 * the channels of stubs/backend/channels.json under setting "set-1046" with whether each is
 * filtered; v12/Health/cif answers that for any one channel.
 */
package org.telegram.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class HelperBackend implements HttpHandler {

    private final File data;

    HelperBackend(File data) {
        this.data = data;
    }

    private JSONObject read(String name) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            JSONObject answer = new JSONObject();
            if (path.equals("/v3/proxy")) {
                JSONObject proxy = read("proxy.json");
                answer.put("data", new JSONArray().put(encrypt(proxy.getString("key"), proxy.getJSONObject("proxy").toString())));
            } else if (path.equals("/v3/config")) {
                JSONObject channels = read("channels.json");
                JSONArray listed = new JSONArray();
                for (int i = 0; i < channels.getJSONArray("listed").length(); i++) {
                    int channelId = channels.getJSONArray("listed").getInt(i);
                    listed.put(new JSONObject().put("channelId", channelId).put("isFilter", isFiltered(channels, channelId)));
                }
                JSONObject setting = new JSONObject().put("key", "set-1046").put("value", listed.toString());
                answer.put("data", new JSONObject().put("settings", new JSONArray().put(setting)));
            } else if (path.equals("/v12/Health/cif")) {
                int channelId = Integer.parseInt(BackendStandIn.params(exchange).get("c"));
                answer.put("data", new JSONObject().put("channelId", channelId).put("isFilter", isFiltered(read("channels.json"), channelId)));
            } else {
                BackendStandIn.send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            BackendStandIn.sendJson(exchange, answer.toString());
        } catch (Exception e) {
            BackendStandIn.send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static boolean isFiltered(JSONObject channels, int channelId) throws Exception {
        JSONArray filtered = channels.getJSONArray("filtered");
        for (int i = 0; i < filtered.length(); i++) {
            if (filtered.getInt(i) == channelId) {
                return true;
            }
        }
        return false;
    }

    /** Base64 of a random 16-byte IV followed by the AES/CBC/PKCS5 cipher text. */
    private static String encrypt(String key, String text) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[16 + sealed.length];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(sealed, 0, out, 16, sealed.length);
        return Base64.getEncoder().encodeToString(out);
    }
}
