/*
 * Stand-in for Google's Directions service (https://maps.googleapis.com/maps/api/directions/json),
 * which cannot be reached from here: a JDK HTTP server on loopback answering a directions request
 * with one straight route from the origin to the destination, its length measured on the sphere.
 * Point the app's tasks/DirectionsFetcher at it with -Ddirections.host=<getBaseUrl()>.
 */
package directions;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.maps.internal.PolylineEncoding;
import com.google.maps.model.LatLng;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DirectionsServer {
    private static final double EARTH_RADIUS_M = 6371009;

    private final HttpServer server;

    /** Starts on the loopback port given, or on a free one when port is 0. */
    public DirectionsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Only this path is served, and parameters the real service reads, such as key, mode and
        // units, are ignored.
        server.createContext("/maps/api/directions/json", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JsonObject answer = new JsonObject();
        try {
            // Origin and destination must be "lat,lng" pairs; a place name or address, which the
            // real service geocodes, fails to parse and ends in the INVALID_REQUEST branch.
            LatLng origin = parse(query.get("origin"));
            LatLng destination = parse(query.get("destination"));
            JsonObject leg = new JsonObject();
            // The query text is echoed back, where the real service gives formatted geocoded
            // addresses.
            leg.addProperty("start_address", query.get("origin"));
            leg.addProperty("end_address", query.get("destination"));
            leg.add("start_location", location(origin));
            leg.add("end_location", location(destination));
            JsonObject distance = new JsonObject();
            long metres = Math.round(distance(origin, destination));
            distance.addProperty("value", metres);
            distance.addProperty("text", String.format(Locale.US, "%.1f km", metres / 1000.0));
            leg.add("distance", distance);
            // Steps stay empty and the leg has no duration, unlike a real leg, which carries both.
            leg.add("steps", new JsonArray());
            JsonObject polyline = new JsonObject();
            polyline.addProperty("points", PolylineEncoding.encode(Arrays.asList(origin, destination)));
            JsonObject route = new JsonObject();
            route.addProperty("summary", "");
            JsonArray legs = new JsonArray();
            legs.add(leg);
            route.add("legs", legs);
            route.add("overview_polyline", polyline);
            JsonArray routes = new JsonArray();
            routes.add(route);
            answer.addProperty("status", "OK");
            answer.add("routes", routes);
        } catch (RuntimeException e) {
            answer.addProperty("status", "INVALID_REQUEST");
            answer.addProperty("error_message", "origin and destination must be lat,lng");
            answer.add("routes", new JsonArray());
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static LatLng parse(String point) {
        String[] parts = point.split(",");
        return new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
    }

    private static JsonObject location(LatLng point) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", point.lat);
        location.addProperty("lng", point.lng);
        return location;
    }

    /** Great-circle distance in metres (haversine). */
    private static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.lat - a.lat);
        double dLng = Math.toRadians(b.lng - a.lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(h));
    }
}
