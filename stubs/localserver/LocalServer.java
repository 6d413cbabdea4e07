/*
 * Stand-in for the app's own servers (remote config, theme store and its files,
 * graphics for cartoon/painting/age, image upload, purchase verification, statistics upload,
 * feedback). Those servers cannot be had; this small HTTP server answers their endpoints on
 * loopback, from the request and from the data files in stubs/localserver/data.
 *
 * LocalServer.start() starts it on 127.0.0.1 (a free port), sets the one setting that points the
 * app at it (system property network.ServerOverride.PROPERTY) and returns its base URL. Requests
 * arrive as <base>/<original host><original path>?<query> (see network.ServerOverride).
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class LocalServer {
    /** Kinds of request kept for reading back with {@link #received(String)}. */
    public static final String CONFIG = "config";
    public static final String THEMES = "themes";
    public static final String DOWNLOADS = "downloads";
    public static final String UPLOADS = "uploads";
    public static final String GRAPHICS = "graphics";
    public static final String PURCHASE = "purchase";
    public static final String STATISTICS = "statistics";
    public static final String FEEDBACK = "feedback";

    private static HttpServer server;
    private static String baseUrl;
    private static Path dataDir;
    private static Path storeDir;
    private static volatile boolean failing;
    private static final Map<String, List<String>> RECEIVED = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();

    private LocalServer() {
    }

    /** Starts the server (once) and points the app at it; returns its base URL. */
    public static synchronized String start() {
        if (server != null) {
            System.setProperty(network.ServerOverride.PROPERTY, baseUrl);
            return baseUrl;
        }
        try {
            dataDir = findDataDir();
            storeDir = Files.createTempDirectory("localserver");
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", LocalServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "localserver");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        } catch (IOException e) {
            throw new IllegalStateException("local server did not start", e);
        }
        String host = server.getAddress().getAddress().getHostAddress();
        baseUrl = "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + server.getAddress().getPort();
        System.setProperty(network.ServerOverride.PROPERTY, baseUrl);
        return baseUrl;
    }

    /** While set, every request is answered 503, as a server that is down. */
    public static void setFailing(boolean fail) {
        failing = fail;
    }

    /** The bodies (or query strings) of the requests of this kind received so far, oldest first. */
    public static List<String> received(String kind) {
        List<String> list = RECEIVED.get(kind);
        return list == null ? Collections.<String>emptyList() : new ArrayList<>(list);
    }

    public static void clearReceived() {
        RECEIVED.clear();
    }

    private static void keep(String kind, String body) {
        RECEIVED.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>()).add(body);
    }

    private static Path findDataDir() {
        String given = System.getProperty("localserver.data");
        if (given != null) {
            return Paths.get(given);
        }
        File dir = new File("").getAbsoluteFile();
        while (dir != null) {
            File candidate = new File(dir, "stubs/localserver/data");
            if (candidate.isDirectory()) {
                return candidate.toPath();
            }
            dir = dir.getParentFile();
        }
        throw new IllegalStateException("stubs/localserver/data not found; set -Dlocalserver.data");
    }

    // ---- dispatch ----

    private static void handle(HttpExchange ex) throws IOException {
        try {
            if (failing) {
                send(ex, 503, "text/plain", "service unavailable".getBytes(StandardCharsets.UTF_8));
                return;
            }
            URI uri = ex.getRequestURI();
            String path = uri.getRawPath();
            String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
            String method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            String[] parts = path.substring(1).split("/", 2);
            String host = parts[0];
            String rest = parts.length > 1 ? "/" + parts[1] : "/";

            if (host.equals("files")) {
                serveFile(ex, dataDir.resolve("files"), rest, DOWNLOADS);
            } else if (host.equals("results")) {
                serveFile(ex, storeDir.resolve("results"), rest, null);
            } else if (host.startsWith("conf.")) {
                config(ex, query);
            } else if (host.startsWith("lzt.")) {
                themes(ex, query);
            } else if (host.startsWith("graphics.")) {
                graphics(ex, rest, body);
            } else if (host.startsWith("oss.")) {
                oss(ex, method, host, rest, body);
            } else if (rest.endsWith("/ISO1865003") || rest.endsWith("/ISO1865004")) {
                purchase(ex, rest, body);
            } else if (host.startsWith("feedback.")) {
                keep(FEEDBACK, new String(body, StandardCharsets.UTF_8));
                send(ex, 200, "text/plain", "1".getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("POST") && rest.matches(".*/\\d+$")) {
                keep(STATISTICS, new String(body, StandardCharsets.UTF_8));
                json(ex, "{\"success\":1}");
            } else if (method.equals("GET")) {
                serveFile(ex, dataDir.resolve(host), rest, null);
            } else {
                send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ---- A. remote config: the values of the asked keys, each a JSON string ----

    private static void config(HttpExchange ex, String query) throws IOException {
        keep(CONFIG, query);
        Map<String, String> params = params(query);
        JsonObject all = readJson("config.json").getAsJsonObject();
        JsonObject answer = new JsonObject();
        String keys = params.get("keys");
        if (keys != null) {
            for (String key : keys.split(",")) {
                JsonElement value = all.get(key.trim());
                if (value != null) {
                    answer.addProperty(key.trim(), value.isJsonPrimitive() ? value.getAsString() : GSON.toJson(value));
                }
            }
        }
        json(ex, GSON.toJson(answer));
    }

    // ---- B. theme store: every group of the asked page ----

    private static void themes(HttpExchange ex, String query) throws IOException {
        keep(THEMES, query);
        String pageId = params(query).get("pageId");
        JsonObject catalogue = JsonParser.parseString(readText("catalogue.json").replace("{base}", baseUrl)).getAsJsonObject();
        JsonObject answer = new JsonObject();
        JsonObject error = new JsonObject();
        if (pageId == null || !pageId.equals(catalogue.get("pageId").getAsString())) {
            error.addProperty("errorCode", "PAGE_NOT_FOUND");
            error.addProperty("errorMsg", "no page " + pageId);
        } else {
            error.addProperty("errorCode", "SUCCESS");
            error.addProperty("errorMsg", "");
            answer.add("data", catalogue.get("data"));
        }
        answer.add("errorResult", error);
        json(ex, GSON.toJson(answer));
    }

    // ---- C. graphics: the uploaded image, through a plain filter ----

    private static void graphics(HttpExchange ex, String rest, byte[] body) throws IOException {
        String text = new String(body, StandardCharsets.UTF_8);
        keep(GRAPHICS, rest + " " + text);
        JsonObject request = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        String requestId = UUID.randomUUID().toString();
        if (rest.endsWith("/face")) {
            BufferedImage image = loadImage(string(request, "key"));
            JsonObject answer = new JsonObject();
            if (image == null) {
                answer.addProperty("code", 4001);
                answer.addProperty("message", "image not found");
            } else {
                answer.addProperty("code", 0);
                answer.addProperty("message", "ok");
                JsonObject data = new JsonObject();
                data.addProperty("url", storeResult(age(image, integer(request, "compressed", 50))));
                answer.add("data", data);
            }
            json(ex, GSON.toJson(answer));
            return;
        }
        BufferedImage result;
        String imageKey = rest.endsWith("/age") ? "image_url" : "img_url";
        BufferedImage image = loadImage(string(request, imageKey));
        JsonObject answer = new JsonObject();
        if (image == null) {
            answer.addProperty("error_code", 4001);
            answer.addProperty("error_message", "image not found");
            json(ex, GSON.toJson(answer));
            return;
        }
        if (rest.endsWith("/age")) {
            result = age(image, integer(request, "target_age", 60));
        } else if (rest.endsWith("/cartoon")) {
            result = posterize(image, 3 + Math.floorMod(integer(request, "style", 0), 4));
        } else {
            send(ex, 404, "text/plain", ("no endpoint " + rest).getBytes(StandardCharsets.UTF_8));
            return;
        }
        answer.addProperty("error_code", 0);
        answer.addProperty("error_message", "");
        JsonObject data = new JsonObject();
        data.addProperty("result_url", storeResult(result));
        data.addProperty("request_id", requestId);
        answer.add("data", data);
        json(ex, GSON.toJson(answer));
    }

    /** Sepia toning whose strength grows with the age (0 none, 100 full), a little darker too. */
    static BufferedImage age(BufferedImage in, int age) {
        float k = Math.max(0f, Math.min(1f, age / 100f));
        BufferedImage out = new BufferedImage(in.getWidth(), in.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < in.getHeight(); y++) {
            for (int x = 0; x < in.getWidth(); x++) {
                int p = in.getRGB(x, y);
                int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
                int sr = clamp(0.393 * r + 0.769 * g + 0.189 * b);
                int sg = clamp(0.349 * r + 0.686 * g + 0.168 * b);
                int sb = clamp(0.272 * r + 0.534 * g + 0.131 * b);
                float dark = 1f - 0.2f * k;
                r = clamp((r + (sr - r) * k) * dark);
                g = clamp((g + (sg - g) * k) * dark);
                b = clamp((b + (sb - b) * k) * dark);
                out.setRGB(x, y, (r << 16) | (g << 8) | b);
            }
        }
        return out;
    }

    /** Each channel cut down to [levels] levels: flat areas, as a cartoon. */
    static BufferedImage posterize(BufferedImage in, int levels) {
        BufferedImage out = new BufferedImage(in.getWidth(), in.getHeight(), BufferedImage.TYPE_INT_RGB);
        int step = 255 / (levels - 1);
        for (int y = 0; y < in.getHeight(); y++) {
            for (int x = 0; x < in.getWidth(); x++) {
                int p = in.getRGB(x, y);
                int r = Math.round(((p >> 16) & 0xff) / (float) step) * step;
                int g = Math.round(((p >> 8) & 0xff) / (float) step) * step;
                int b = Math.round((p & 0xff) / (float) step) * step;
                out.setRGB(x, y, (clamp(r) << 16) | (clamp(g) << 8) | clamp(b));
            }
        }
        return out;
    }

    private static int clamp(double v) {
        return (int) Math.max(0, Math.min(255, Math.round(v)));
    }

    /** The image at this URL (an upload or a file of this server) or local path, or null. */
    private static BufferedImage loadImage(String location) throws IOException {
        if (location == null || location.isEmpty()) {
            return null;
        }
        Path file = null;
        if (location.startsWith(baseUrl + "/")) {
            String[] parts = location.substring(baseUrl.length() + 1).split("/", 2);
            file = parts[0].equals("results") ? storeDir.resolve("results").resolve(parts[1])
                    : parts[0].equals("files") ? dataDir.resolve("files").resolve(parts[1])
                    : storeDir.resolve("uploads").resolve(parts[0]).resolve(parts.length > 1 ? parts[1] : "");
        } else if (location.startsWith("http://") || location.startsWith("https://")) {
            URI uri = URI.create(location);
            file = storeDir.resolve("uploads").resolve(uri.getHost()).resolve(uri.getPath().substring(1));
        } else if (location.startsWith("file:")) {
            file = Paths.get(URI.create(location));
        } else {
            file = Paths.get(location);
        }
        if (!Files.isRegularFile(file)) {
            return null;
        }
        return ImageIO.read(file.toFile());
    }

    private static String storeResult(BufferedImage image) throws IOException {
        Path dir = Files.createDirectories(storeDir.resolve("results"));
        String name = UUID.randomUUID() + ".jpg";
        ImageIO.write(image, "jpg", dir.resolve(name).toFile());
        return baseUrl + "/results/" + name;
    }

    // ---- image upload (OSS PutObject style): PUT stores, GET serves back ----

    private static void oss(HttpExchange ex, String method, String host, String rest, byte[] body) throws IOException {
        Path dir = storeDir.resolve("uploads").resolve(host);
        if (method.equals("PUT") || method.equals("POST")) {
            Path file = dir.resolve(rest.substring(1)).normalize();
            if (!file.startsWith(dir)) {
                send(ex, 400, "text/plain", "bad path".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Files.createDirectories(file.getParent());
            Files.write(file, body);
            keep(UPLOADS, "https://" + host + rest);
            // An object-store PutObject reply carries an ETag header, but this answer is an empty
            // 200 with no ETag.
            send(ex, 200, "text/plain", new byte[0]);
        } else {
            serveFile(ex, dir, rest, null);
        }
    }

    // ---- E. purchase verification: always unpaid ----

    private static void purchase(HttpExchange ex, String rest, byte[] body) throws IOException {
        keep(PURCHASE, rest.substring(rest.lastIndexOf('/') + 1) + " " + new String(body, StandardCharsets.UTF_8));
        if (rest.endsWith("ISO1865003")) {
            // data 1 would mean a valid order; this server knows of no payment.
            json(ex, "{\"success\":1,\"data\":0}");
        } else {
            // status 1: no subscription.
            json(ex, "{\"success\":1,\"data\":{\"status\":1,\"statusDays\":0}}");
        }
    }

    // ---- helpers ----

    private static void serveFile(HttpExchange ex, Path dir, String rest, String kind) throws IOException {
        Path file = dir.resolve(URLDecoder.decode(rest.substring(1), "UTF-8")).normalize();
        if (!file.startsWith(dir) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", ("not found " + rest).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (kind != null) {
            keep(kind, rest);
        }
        send(ex, 200, contentType(file.getFileName().toString()), Files.readAllBytes(file));
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "webp": return "image/webp";
            case "mp4": return "video/mp4";
            case "zip": return "application/zip";
            case "json": return "application/json";
            case "html": return "text/html; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            map.put(key, value);
        }
        return map;
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int integer(JsonObject o, String key, int dflt) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? dflt : e.getAsInt();
    }

    private static String readText(String name) throws IOException {
        return new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
    }

    private static JsonElement readJson(String name) throws IOException {
        return JsonParser.parseString(readText(name));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void json(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
