/*
 * Stand-in for the app's backend (not part of this app): one small HTTP server on 127.0.0.1 that
 * answers the app's backend requests from what it is told and from its data folder,
 * stubs/backend. Tests and the start command run it and point BuildVars' addresses at it.
 */
package org.telegram.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.telegram.messenger.BuildVars;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BackendStandIn {

    private final HttpServer server;
    final File data;

    private BackendStandIn(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        HelperBackend helper = new HelperBackend(data);
        server.createContext("/v3/", helper);
        server.createContext("/v12/", helper);
        ImagesBackend images = new ImagesBackend(new File(data, "images"));
        server.createContext("/fetch_images.php", images);
        server.createContext("/images/", images);
        server.createContext("/radar.php", new RadarBackend());
        server.start();
    }

    /** Starts the server on a free port of 127.0.0.1 and points the app's addresses at it. */
    public static BackendStandIn start() throws IOException {
        BackendStandIn backend = new BackendStandIn(new File("stubs/backend"));
        String url = backend.url();
        BuildVars.RADAR_URL = url;
        BuildVars.IMAGES_URL = url;
        BuildVars.PROXY_URL = url;
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The query's and the form body's parameters. */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        parse(body.toString("UTF-8"), params);
        return params;
    }

    private static void parse(String encoded, Map<String, String> params) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
