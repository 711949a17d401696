package soldarix.bimaps.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's backend (BiMapsApiAdapter.API_HTTP_ROOT) and for the Directions web
 * service (GoogleMapsApiAdapter.API_HTTP_ROOT), which can't be had here. It serves the backend's
 * six endpoints (stations read from a JSON file named at start, sign-ups and alarms kept in
 * memory, alarm ids counting up) and maps/api/directions/json with a straight-line route: one
 * step from origin to destination, distance by the haversine formula, duration from a speed for
 * the travel mode. The app is pointed at it with the system properties bimaps.api.root and
 * bimaps.directions.root (http://127.0.0.1:PORT/).
 * Start: java soldarix.bimaps.stubserver.BackendServer PORT STATIONS_JSON (port 0 = any free).
 */
public class BackendServer {

    private static final Pattern ALARM_DELETE = Pattern.compile("/alarm(Origin|Destination)Delete/(-?\\d+)/");
    private static final double EARTH_RADIUS_METERS = 6371000.0;
    /**
     * Speeds in metres per second for the Directions API's mode values that the app asks for.
     */
    private static final Map<String, Double> SPEEDS = Map.of("walking", 5.0 / 3.6, "bicycling", 15.0 / 3.6);

    private final HttpServer server;
    private final Path stationsFile;
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<Integer, JsonObject> alarms = new ConcurrentHashMap<>();
    private final AtomicInteger nextAlarmId = new AtomicInteger(1);

    private BackendServer(int port, Path stationsFile) throws IOException {
        this.stationsFile = stationsFile;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.server.createContext("/", this::handle);
    }

    public static BackendServer start(int port, Path stationsFile) throws IOException {
        BackendServer backend = new BackendServer(port, stationsFile);
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("BackendServer listening on http://127.0.0.1:" + backend.port() + "/");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Signed-up users by email, each with the fields of its last sign-up.
     */
    public Map<String, JsonObject> users() {
        return users;
    }

    /**
     * Alarms held now by id: email, station_id and type ("origin" or "destination").
     */
    public Map<Integer, JsonObject> alarms() {
        return alarms;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher delete = ALARM_DELETE.matcher(path);
        try {
            if (path.equals("/maps/api/directions/json")) {
                send(exchange, 200, directions(parseForm(exchange.getRequestURI().getRawQuery())));
            } else if (path.equals("/station/")) {
                send(exchange, 200, readStations());
            } else if (path.equals("/signup/")) {
                signUp(exchange, parseForm(readBody(exchange)));
            } else if (path.equals("/alarmOrigin/") || path.equals("/alarmDestination/")) {
                addAlarm(exchange, path.equals("/alarmOrigin/") ? "origin" : "destination", parseForm(readBody(exchange)));
            } else if (delete.matches()) {
                deleteAlarm(exchange, delete.group(1).toLowerCase(Locale.ROOT), Integer.parseInt(delete.group(2)));
            } else {
                send(exchange, 404, error("no such endpoint: " + path));
            }
        } catch (RuntimeException | IOException e) {
            send(exchange, 500, error(String.valueOf(e)));
        }
    }

    private void signUp(HttpExchange exchange, Map<String, String> form) throws IOException {
        if (!form.containsKey("email")) {
            send(exchange, 400, error("email is required"));
            return;
        }
        JsonObject user = new JsonObject();
        for (String key : new String[]{"email", "google_id", "google_token", "gcm"}) {
            user.addProperty(key, form.get(key));
        }
        user.addProperty("hash", exchange.getRequestHeaders().getFirst("hash"));
        users.put(form.get("email"), user);
        send(exchange, 200, user);
    }

    private void addAlarm(HttpExchange exchange, String type, Map<String, String> form) throws IOException {
        String stationId = form.get("station_id");
        boolean known = false;
        for (JsonElement station : readStations()) {
            known |= stationId.equals(station.getAsJsonObject().get("identifier").getAsString());
        }
        if (!known) {
            send(exchange, 404, error("unknown station: " + stationId));
            return;
        }
        int id = nextAlarmId.getAndIncrement();
        JsonObject alarm = new JsonObject();
        alarm.addProperty("email", form.get("email"));
        alarm.addProperty("station_id", stationId);
        alarm.addProperty("type", type);
        alarms.put(id, alarm);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        send(exchange, 200, answer);
    }

    private void deleteAlarm(HttpExchange exchange, String type, int id) throws IOException {
        JsonObject alarm = alarms.get(id);
        if (alarm == null || !alarm.get("type").getAsString().equals(type)) {
            send(exchange, 404, error("unknown " + type + " alarm: " + id));
            return;
        }
        alarms.remove(id);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        send(exchange, 200, answer);
    }

    private JsonArray readStations() throws IOException {
        try (Reader reader = Files.newBufferedReader(stationsFile, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonArray();
        }
    }

    /**
     * A Directions answer with one route of one leg and one step, straight from origin to
     * destination. A point off the latitude and longitude ranges (such as NaN) gives INVALID_REQUEST.
     */
    static JsonObject directions(Map<String, String> query) {
        // No key parameter is asked for or checked, where the Directions API answers
        // REQUEST_DENIED without a valid key.
        JsonObject answer = new JsonObject();
        answer.add("routes", new JsonArray());
        double[] origin = parsePoint(query.get("origin"));
        double[] destination = parsePoint(query.get("destination"));
        // A mode other than walking or bicycling, or none at all, finds no speed and fails with a
        // NullPointerException (HTTP 500), where the Directions API defaults to driving and also
        // serves transit.
        double speed = SPEEDS.get(query.get("mode"));
        if (origin == null || destination == null) {
            answer.addProperty("status", "INVALID_REQUEST");
            return answer;
        }
        int meters = (int) Math.round(haversineMeters(origin, destination));
        int seconds = (int) Math.round(meters / speed);

        // The step has no html_instructions, polyline or travel_mode, and the route no
        // overview_polyline or summary, all of which the Directions API returns.
        JsonObject step = new JsonObject();
        step.add("distance", textValue(distanceText(meters), meters));
        step.add("duration", textValue(durationText(seconds), seconds));
        step.add("start_location", location(origin));
        step.add("end_location", location(destination));
        JsonArray steps = new JsonArray();
        steps.add(step);

        JsonObject leg = new JsonObject();
        leg.add("distance", textValue(distanceText(meters), meters));
        leg.add("duration", textValue(durationText(seconds), seconds));
        leg.addProperty("start_address", pointText(origin));
        leg.addProperty("end_address", pointText(destination));
        leg.add("start_location", location(origin));
        leg.add("end_location", location(destination));
        leg.add("steps", steps);
        JsonArray legs = new JsonArray();
        legs.add(leg);

        JsonObject bounds = new JsonObject();
        bounds.add("northeast", location(new double[]{Math.max(origin[0], destination[0]), Math.max(origin[1], destination[1])}));
        bounds.add("southwest", location(new double[]{Math.min(origin[0], destination[0]), Math.min(origin[1], destination[1])}));

        JsonObject route = new JsonObject();
        route.add("bounds", bounds);
        route.add("legs", legs);
        answer.getAsJsonArray("routes").add(route);
        answer.addProperty("status", "OK");
        return answer;
    }

    /**
     * Only "lat,lng" text is read; an address or place name, which the Directions API geocodes,
     * fails here with an exception and so gives HTTP 500.
     */
    private static double[] parsePoint(String text) {
        String[] parts = text.split(",");
        double lat = Double.parseDouble(parts[0]);
        double lng = Double.parseDouble(parts[1]);
        return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[]{lat, lng} : null;
    }

    static double haversineMeters(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    /**
     * As the Directions API writes it: "850 m" below a kilometre, else "1.3 km".
     */
    static String distanceText(int meters) {
        return meters < 1000 ? meters + " m" : String.format(Locale.ROOT, "%.1f km", meters / 1000.0);
    }

    /**
     * As the Directions API writes it: "1 min", "14 mins", "1 hour 5 mins", "2 hours 1 min".
     */
    static String durationText(int seconds) {
        // Hours are never folded into days: 1500 minutes gives "0 mins" as text, 25 hours and no
        // minute part, so "25 hours", where the Directions API writes "1 day 1 hour".
        int minutes = Math.max(1, Math.round(seconds / 60f));
        String text = minutes % 60 + (minutes % 60 == 1 ? " min" : " mins");
        if (minutes < 60) {
            return text;
        }
        int hours = minutes / 60;
        return hours + (hours == 1 ? " hour" : " hours") + (minutes % 60 == 0 ? "" : " " + text);
    }

    private static JsonObject textValue(String text, int value) {
        JsonObject object = new JsonObject();
        object.addProperty("text", text);
        object.addProperty("value", value);
        return object;
    }

    private static JsonObject location(double[] point) {
        JsonObject object = new JsonObject();
        object.addProperty("lat", point[0]);
        object.addProperty("lng", point[1]);
        return object;
    }

    private static String pointText(double[] point) {
        return String.format(Locale.ROOT, "%.6f,%.6f", point[0], point[1]);
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Decodes an application/x-www-form-urlencoded body or a query string.
     */
    static Map<String, String> parseForm(String encoded) {
        Map<String, String> form = new HashMap<>();
        for (String pair : encoded.split("&")) {
            String[] keyValue = pair.split("=", 2);
            form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
        }
        return form;
    }

    private static JsonObject error(String message) {
        JsonObject object = new JsonObject();
        object.addProperty("error", message);
        return object;
    }

    private static void send(HttpExchange exchange, int code, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        System.out.println("BackendServer: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code);
    }
}
