/*
 * Stand-in for the app's data server (app.pollenfeed.example), for tests and the start command:
 * serves data.php, update_news.php and pollini_images from a plain JSON file.
 */
package it.caltevan.pollini.stub;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class PollenServer {
    public static final File DEFAULT_DATA = new File("stubs/data/data.json");
    public static final File DEFAULT_IMAGES = new File("stubs/data/images");

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private volatile File dataFile;
    private final File imagesDir;
    private HttpServer server;
    private ExecutorService executor;

    public PollenServer(File dataFile, File imagesDir) {
        this.dataFile = dataFile;
        this.imagesDir = imagesDir;
    }

    public PollenServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "pollen-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void setDataFile(File dataFile) { this.dataFile = dataFile; }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        PollenServer s = new PollenServer(args.length > 0 ? new File(args[0]) : DEFAULT_DATA, DEFAULT_IMAGES).start();
        System.out.println("PollenServer listening on 127.0.0.1:80");
        Thread.currentThread().join(); // server threads are daemons: keep the JVM alive
    }

    private void handle(HttpExchange ex) {
        try {
            ex.getRequestBody().readAllBytes(); // GET and POST alike; the body is ignored
            route(ex);
        } catch (Exception e) {
            e.printStackTrace();
            try { send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8)); } catch (Exception ignored) { }
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String lang = q.getOrDefault("lang", "ITA");
        Map<String, Object> out = new LinkedHashMap<>();
        if (path.equals("/pollini_json/data.php")) {
            JsonNode root = MAPPER.readTree(dataFile);
            for (Iterator<String> it = root.getFieldNames(); it.hasNext(); ) {
                String section = it.next();
                out.put(section, records(root, section, lang));
            }
            out.put("TIMESTAMP", timestamp(records(root, "NEWS", lang)));
            send(ex, 200, "application/json; charset=UTF-8", MAPPER.writeValueAsBytes(encode(out)));
        } else if (path.equals("/pollini_json/update_news.php")) {
            List<Map<String, String>> news = records(MAPPER.readTree(dataFile), "NEWS", lang);
            String since = q.getOrDefault("timestamp", "");
            List<Map<String, String>> newer = new ArrayList<>();
            for (Map<String, String> n : news) if (ts(n).compareTo(since) > 0) newer.add(n);
            out.put("NEWS", newer);
            out.put("TIMESTAMP", timestamp(news));
            send(ex, 200, "application/json; charset=UTF-8", MAPPER.writeValueAsBytes(encode(out)));
        } else if (path.startsWith("/pollini_images/")) {
            String name = path.substring("/pollini_images/".length());
            File f = new File(imagesDir, name);
            if (name.isEmpty() || name.contains("/") || name.contains("..") || !f.isFile()) {
                send(ex, 404, "text/plain", "Not found".getBytes(UTF_8));
                return;
            }
            String lower = name.toLowerCase(Locale.ROOT);
            String type = lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "image/png";
            send(ex, 200, type, Files.readAllBytes(f.toPath()));
        } else {
            send(ex, 404, "text/plain", "Not found".getBytes(UTF_8));
        }
    }

    /** Records of a section with no lang field or the asked one (lang dropped), as strings; NEWS newest first. */
    private static List<Map<String, String>> records(JsonNode root, String section, String lang) {
        List<Map<String, String>> list = new ArrayList<>();
        JsonNode arr = root.get(section);
        if (arr == null || !arr.isArray()) return list;
        for (JsonNode rec : arr) {
            if (!rec.isObject() || (rec.has("lang") && !lang.equals(text(rec.get("lang"))))) continue;
            Map<String, String> m = new LinkedHashMap<>();
            for (Iterator<Map.Entry<String, JsonNode>> it = rec.getFields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> e = it.next();
                if (!e.getKey().equals("lang")) m.put(e.getKey(), text(e.getValue()));
            }
            list.add(m);
        }
        if (section.equals("NEWS")) list.sort((a, b) -> ts(b).compareTo(ts(a)));
        return list;
    }

    private static String text(JsonNode n) {
        return n == null || n.isNull() ? "" : n.isValueNode() ? n.asText() : n.toString();
    }

    private static String ts(Map<String, String> news) { return news.getOrDefault("timestamp", ""); }

    /** [{"timestamp": newest}] of news sorted newest first, or [] when there are none. */
    private static List<Map<String, String>> timestamp(List<Map<String, String>> sortedNews) {
        return sortedNews.isEmpty() ? List.of() : List.of(Map.of("timestamp", ts(sortedNews.get(0))));
    }

    /** Replaces every string (recursively) by Base64 of its ISO-8859-1 bytes; "" stays "". */
    private static Object encode(Object o) {
        if (o instanceof String s) return s.isEmpty() ? "" : Base64.getEncoder().encodeToString(s.getBytes(ISO_8859_1));
        if (o instanceof Map<?, ?> m) {
            Map<Object, Object> r = new LinkedHashMap<>();
            m.forEach((k, v) -> r.put(k, encode(v)));
            return r;
        }
        if (o instanceof List<?> l) return l.stream().map(PollenServer::encode).toList();
        return o;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }
}
