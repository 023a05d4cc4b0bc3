// Stand-in for the analytics stats server behind Extra.URL (the real servers can't be had here).
// Run: java stubs/stats/StatsServer.java PORT [APP_KEY]. It listens on 127.0.0.1 as an HTTP proxy
// that answers CONNECT and tunnels to its own HTTPS server, whatever host is named; the app reaches
// it through the JVM's proxy setting (-Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=PORT). Its
// certificate, for *.stats-sdk.example, is made by keytool into target/stats-tls.p12 on first use;
// a client trusts it through tls().
package stats;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StatsServer {
    private static final List<String> PATHS = Arrays.asList("/device", "/reg", "/login_out", "/mission", "/item");
    private static final String[] SHOWN = {"app_id", "channel", "account_id", "login_type", "mission_id",
            "mission_type", "mission_result", "action_id", "action_name", "change_count", "change_type"};
    private static final String KEYSTORE = "target/stats-tls.p12";
    private static final String PASSWORD = "stats-stand-in";

    private final HttpsServer server;
    private final ServerSocket proxy;

    public static void main(String[] args) throws IOException {
        StatsServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "YOUR_APP_KEY",
                System.out::println);
        System.out.println("stats stand-in on 127.0.0.1:" + server.port());
    }

    /**
     * Starts the server; each accepted event is handed to events as one line: the host the app
     * chose, the path and the fields that tell the event apart.
     */
    public static StatsServer start(int port, String appKey, Consumer<String> events) throws IOException {
        return new StatsServer(port, appKey, events);
    }

    private StatsServer(int port, String appKey, Consumer<String> events) throws IOException {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", exchange -> handle(exchange, appKey, events));
        server.start();
        proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(this::accept).start();
    }

    public int port() {
        return proxy.getLocalPort();
    }

    /** Refuses new connections and closes the open ones. */
    public void stop() throws IOException {
        proxy.close();
        server.stop(0);
    }

    /** The stand-in's key and certificate, made on first use, and trust in that certificate alone. */
    public static SSLContext tls() throws IOException {
        try {
            if (!new File(KEYSTORE).exists()) {
                new File(KEYSTORE).getParentFile().mkdirs();
                Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-alias", "stats", "-keyalg", "EC", "-dname", "CN=stats-sdk.example",
                        "-ext", "SAN=dns:*.stats-sdk.example", "-validity", "3650", "-storetype", "PKCS12",
                        "-keystore", KEYSTORE, "-storepass", PASSWORD).inheritIO().start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(KEYSTORE)) {
                store.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            keys.init(store, PASSWORD.toCharArray());
            TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            trust.init(store);
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    private void accept() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                new Thread(() -> tunnel(client)).start();
            } catch (IOException e) {
                // the proxy was stopped
            }
        }
    }

    private void tunnel(Socket client) {
        try {
            StringBuilder head = new StringBuilder();
            int b;
            while (!head.toString().endsWith("\r\n\r\n") && (b = client.getInputStream().read()) != -1) {
                head.append((char) b);
            }
            if (!head.toString().startsWith("CONNECT ")) {
                client.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
                client.close();
                return;
            }
            Socket https = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            pipe(client, https);
            pipe(https, client);
        } catch (IOException e) {
            // the client went away
        }
    }

    /** Copies from one socket to the other until either closes, then closes both. */
    private static void pipe(Socket from, Socket to) {
        new Thread(() -> {
            try (from; to) {
                from.getInputStream().transferTo(to.getOutputStream());
            } catch (IOException e) {
                // the other direction closed them first
            }
        }).start();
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
        StringBuilder line = new StringBuilder(exchange.getRequestHeaders().getFirst("Host"));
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
