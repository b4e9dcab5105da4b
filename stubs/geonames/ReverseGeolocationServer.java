/*
 * Stand-in for the reverse-geolocation web service findNearbyStreetsOSMJSON, which these machines
 * cannot reach. GET findNearbyStreetsOSMJSON?lat=..&lng=..[&radius=km] answers
 * {"streetSegment":[{"name":..,"distance":..},..]} with every segment of its data file (one
 * "name;latitude;longitude" a line, UTF-8) within the radius (0.5 km by default), nearest first.
 * Without a valid position it answers an error status and no "streetSegment".
 * Start it from the project's root: java stubs/geonames/ReverseGeolocationServer.java PORT [FILE]
 */
package geonames;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReverseGeolocationServer {

    private static final double RADIUS_EARTH = 6371;
    private static final double DEFAULT_RADIUS = 0.5;

    private static class Segment {
        final String name;
        final double latitude;
        final double longitude;
        double distance;

        Segment(String line) {
            String[] fields = line.split(";");
            name = fields[0];
            latitude = Double.parseDouble(fields[1]);
            longitude = Double.parseDouble(fields[2]);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/geonames/street-segments.csv"));
        System.out.println("Listening on http://127.0.0.1:" + server.getAddress().getPort() + "/findNearbyStreetsOSMJSON");
    }

    public static HttpServer start(int port, Path segmentsFile) throws IOException {
        List<String> lines = Files.readAllLines(segmentsFile, StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/findNearbyStreetsOSMJSON", exchange -> reply(exchange, answer(lines, parameters(exchange))));
        server.start();
        return server;
    }

    private static String answer(List<String> lines, Map<String, String> parameters) {
        double latitude = number(parameters.get("lat"));
        double longitude = number(parameters.get("lng"));
        // Only lat, lng and radius are read; the username parameter that GeoNames requires on its
        // web services is ignored in this stub, so requests without one still get results.
        double radius = parameters.containsKey("radius") ? number(parameters.get("radius")) : DEFAULT_RADIUS;
        // Written so that NaN, from a missing or unreadable number, fails too.
        if (!(Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180 && radius > 0)) {
            // GeoNames puts a numeric "value" code beside "message" in its error status; this stub
            // sends the message alone.
            return "{\"status\":{\"message\":\"invalid lat/lng or radius\"}}";
        }
        List<Segment> near = new ArrayList<>();
        for (String line : lines) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                Segment segment = new Segment(line);
                segment.distance = haversine(latitude, longitude, segment.latitude, segment.longitude);
                if (segment.distance <= radius) {
                    near.add(segment);
                }
            }
        }
        near.sort(Comparator.comparingDouble(segment -> segment.distance));
        StringBuilder json = new StringBuilder("{\"streetSegment\":[");
        for (Segment segment : near) {
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                    .append("{\"name\":\"").append(segment.name.replace("\\", "\\\\").replace("\"", "\\\""))
                    .append("\",\"distance\":\"").append(String.format(Locale.ROOT, "%.3f", segment.distance)).append("\"}");
        }
        return json.append("]}").toString();
    }

    private static double haversine(double latA, double longA, double latB, double longB) {
        double deltaLat = Math.toRadians(latB - latA);
        double deltaLong = Math.toRadians(longB - longA);
        double a = Math.pow(Math.sin(deltaLat / 2), 2)
                + Math.cos(Math.toRadians(latA)) * Math.cos(Math.toRadians(latB)) * Math.pow(Math.sin(deltaLong / 2), 2);
        return RADIUS_EARTH * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NullPointerException | NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static Map<String, String> parameters(HttpExchange exchange) {
        Map<String, String> parameters = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            parameters.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return parameters;
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
