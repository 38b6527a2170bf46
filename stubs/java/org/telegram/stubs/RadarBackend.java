/*
 * Stand-in for the radar backend's radar.php (not part of this app): keeps the users it is told
 * about while it runs and finds those within a number of miles, answering JSON lists of rows with
 * org.telegram.api.Radar's field names.
 */
package org.telegram.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

class RadarBackend implements HttpHandler {

    private static final double EARTH_RADIUS_MILES = 3958.8;
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = BackendStandIn.params(exchange);
        String action = String.valueOf(params.get("action"));
        JsonArray answer = new JsonArray();
        if (action.equals("insert")) {
            JsonObject row = new JsonObject();
            row.addProperty("name", params.get("name"));
            row.addProperty("username", params.get("username"));
            row.addProperty("id_telegram", Integer.parseInt(params.get("id_telegram")));
            row.addProperty("latitude", Double.parseDouble(params.get("latitude")));
            row.addProperty("longitude", Double.parseDouble(params.get("longitude")));
            row.addProperty("city", params.get("city"));
            row.addProperty("sex", Integer.parseInt(params.get("sex")));
            users.put(row.get("id_telegram").getAsInt(), row);
            answer.add(row);
        } else if (action.equals("readAll") || action.equals("readAllNoSex")) {
            double latitude = Double.parseDouble(params.get("latitude"));
            double longitude = Double.parseDouble(params.get("longitude"));
            double miles = Double.parseDouble(params.get("miles"));
            for (JsonObject row : users.values()) {
                boolean sexMatches = action.equals("readAllNoSex") || row.get("sex").getAsInt() == Integer.parseInt(params.get("sex"));
                if (sexMatches && miles(latitude, longitude, row.get("latitude").getAsDouble(), row.get("longitude").getAsDouble()) <= miles) {
                    answer.add(row);
                }
            }
        } else if (action.equals("checkIsChecked")) {
            JsonObject row = users.get(Integer.parseInt(params.get("id_telegram")));
            if (row == null) {
                row = new JsonObject();
                row.addProperty("name", "not_available");
            }
            answer.add(row);
        } else if (action.equals("dellData")) {
            JsonObject row = users.remove(Integer.parseInt(params.get("id_telegram")));
            if (row != null) {
                answer.add(row);
            }
        } else {
            BackendStandIn.send(exchange, 400, "text/plain", new byte[0]);
            return;
        }
        BackendStandIn.sendJson(exchange, answer.toString());
    }

    /** The great-circle distance between two points (haversine). */
    static double miles(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_MILES * Math.asin(Math.sqrt(a));
    }
}
