// Stand-in for the analytics stats server behind Extra.URL (the real servers can't be had here).
// Run: java stubs/stats/StatsServer.java PORT [APP_KEY]. It listens on 127.0.0.1; the app reaches
// it through the JVM's proxy setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT).
package stats;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class StatsServer {
    private static final List<String> PATHS = Arrays.asList("/device", "/reg", "/login_out", "/mission", "/item");
    private static final String[] SHOWN = {"app_id", "channel", "account_id", "login_type", "mission_id",
            "mission_type", "mission_result", "action_id", "action_name", "change_count", "change_type"};

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "YOUR_APP_KEY",
                System.out::println);
        System.out.println("stats stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * Starts the server; each accepted event is handed to events as one line: the host the app
     * chose, the path and the fields that tell the event apart.
     */
    public static HttpServer start(int port, String appKey, Consumer<String> events) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> handle(exchange, appKey, events));
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, String appKey, Consumer<String> events) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"POST".equals(exchange.getRequestMethod()) || !PATHS.contains(path)) {
            answer(exchange, 404, "{\"result\":0,\"desc\":\"not found\"}");
            return;
        }
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String sign = form.get("sign");
        if (sign == null || !sign.equals(md5(appKey + form.get("timestamp")))) {
            answer(exchange, 200, "{\"result\":0,\"desc\":\"bad sign\"}");
            return;
        }
        String host = exchange.getRequestURI().getHost();
        StringBuilder line = new StringBuilder(host != null ? host : exchange.getRequestHeaders().getFirst("Host"));
        line.append(' ').append(path);
        for (String key : SHOWN) {
            String value = form.get(key);
            if (value != null && !value.isEmpty()) {
                line.append(' ').append(key).append('=').append(value);
            }
        }
        events.accept(line.toString());
        answer(exchange, 200, "{\"result\":1,\"desc\":\"ok\"}");
    }

    private static Map<String, String> parse(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(HttpExchange exchange, int code, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
