// Stand-in for the jokes API server, which cannot be had (see the class comment).
package jokeserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stands in for the jokes API server, which cannot be had. It listens on 127.0.0.1 and answers
 * the app's POST "update/" and "vote/" as RequestBuilder signs them (form fields data, seed and
 * hash = md5(seed + API key + seed + data)), from the data file /jokeserver/jokes.json on the
 * class path. Votes are counted in memory. An update reply says whether the request's d_version is
 * at least the data file's latest_version.
 */
public class JokeServer {

    private final ObjectMapper mapper = new ObjectMapper();
    private final String apiKey;
    private final HttpServer server;
    private final JsonNode data;
    /** Jokes by id, and the unix time each joke's rating last changed. */
    private final Map<Integer, ObjectNode> jokes = new LinkedHashMap<>();
    private final Map<Integer, Long> ratingTimes = new HashMap<>();

    public JokeServer(int port, String apiKey) throws IOException {
        this.apiKey = apiKey;
        try (InputStream in = JokeServer.class.getResourceAsStream("/jokeserver/jokes.json")) {
            data = mapper.readTree(in);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        Map<Integer, Integer> counts = new HashMap<>();
        for (JsonNode node : data.path("jokes")) {
            ObjectNode joke = (ObjectNode) node;
            int id = joke.path("i").asInt();
            joke.put("u", baseUrl() + "joke/" + id);
            ((ObjectNode) joke.path("r")).put("i", id);
            jokes.put(id, joke);
            ratingTimes.put(id, time(joke));
            counts.merge(joke.path("k").asInt(), 1, Integer::sum);
        }
        for (JsonNode cat : data.path("cats")) {
            ((ObjectNode) cat).put("j", counts.getOrDefault(cat.path("i").asInt(), 0));
        }
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Replaces the data file's latest app version, as a new release would. */
    public synchronized void setLatestVersion(String version) {
        ((ObjectNode) data).put("latest_version", version);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        synchronized (this) {
            body = mapper.writeValueAsBytes(answer(path, readForm(exchange)));
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private ObjectNode answer(String path, Map<String, String> form) throws IOException {
        String json = form.get("data");
        String seed = form.get("seed");
        if (json == null || seed == null || !md5(seed + apiKey + seed + json).equals(form.get("hash"))) {
            return fail("Invalid request signature");
        }
        JsonNode params = mapper.readTree(json);
        if (path.equals("/update/")) {
            return update(params.path("last_update_time").asLong(), params.path("d_version").asText("0"));
        } else if (path.equals("/vote/")) {
            return vote(params.path("id").asInt(), params.path("type").asText());
        }
        return fail("Unknown call " + path);
    }

    /**
     * Everything changed at or after the given unix time (0: everything), the full config, and
     * whether the app's version is up to date.
     */
    private ObjectNode update(long since, String version) {
        ObjectNode out = ok();
        ArrayNode cats = out.putArray("cats");
        for (JsonNode cat : data.path("cats")) {
            if (time(cat) >= since) {
                cats.add(cat);
            }
        }
        ArrayNode list = out.putArray("jokes");
        ArrayNode ratings = out.putArray("ratings");
        for (ObjectNode joke : jokes.values()) {
            int id = joke.path("i").asInt();
            if (time(joke) >= since) {
                list.add(joke);
            }
            if (ratingTimes.get(id) >= since) {
                ratings.add(joke.path("r"));
            }
        }
        out.set("config", data.path("config"));
        out.put("updated", isLatest(version));
        out.put("last_update_time", System.currentTimeMillis() / 1000);
        return out;
    }

    private ObjectNode vote(int id, String type) {
        ObjectNode joke = jokes.get(id);
        if (joke == null || !(type.equals("up") || type.equals("down"))) {
            return fail("Unknown joke or vote type");
        }
        ObjectNode rating = (ObjectNode) joke.path("r");
        String key = type.equals("up") ? "u" : "d";
        rating.put(key, rating.path(key).asInt() + 1);
        ratingTimes.put(id, System.currentTimeMillis() / 1000);
        return ok().put("response", true);
    }

    /** Compares dotted version numbers part by part; a missing part counts as 0. */
    private boolean isLatest(String version) {
        String[] have = version.split("\\.");
        String[] latest = data.path("latest_version").asText().split("\\.");
        for (int i = 0; i < Math.max(have.length, latest.length); i++) {
            int a = i < have.length ? Integer.parseInt(have[i]) : 0;
            int b = i < latest.length ? Integer.parseInt(latest[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return true;
    }

    private ObjectNode ok() {
        return mapper.createObjectNode().put("success", true).put("message", "");
    }

    private ObjectNode fail(String message) {
        return mapper.createObjectNode().put("success", false).put("message", message);
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        InputStream in = exchange.getRequestBody();
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /** Lower-case hex, two digits a byte, as the app's Md5Utils writes it. */
    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The item's "c" date (yyyy-MM-dd HH:mm:ss in CET, as the models parse it) in unix seconds. */
    private static long time(JsonNode item) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("CET"));
        try {
            return format.parse(item.path("c").asText()).getTime() / 1000;
        } catch (ParseException e) {
            throw new IllegalArgumentException("Bad date in jokes.json: " + item, e);
        }
    }
}
