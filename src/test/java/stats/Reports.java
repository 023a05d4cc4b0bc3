package stats;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

/** The stats stand-in for the tests: one in-process server on a free loopback port, reached through the proxy setting. */
public final class Reports {
    /**
     * Server handler threads add lines while the test thread reads them. Iteration still takes the
     * lock by hand in await.
     */
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());
    private static StatsServer server;
    private static int port;

    /** Starts the stand-in (on the port it had, if it had one), points the proxy at it, trusts it and forgets earlier reports. */
    public static void up() throws IOException {
        if (server == null) {
            // The port is 0 on the first start, so a free port is picked. After down() the same
            // port is reused, so the proxy properties stay valid.
            server = StatsServer.start(port, "YOUR_APP_KEY", EVENTS::add);
            port = server.port();
            // This applies to every HttpsURLConnection opened later in this JVM.
            HttpsURLConnection.setDefaultSSLSocketFactory(StatsServer.tls().getSocketFactory());
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        EVENTS.clear();
    }

    public static void down() throws IOException {
        server.stop();
        server = null;
    }

    /** Runs the main looper until a report arrives whose line holds every part (10 s at most); takes that line, or gives null. */
    public static String await(String... parts) {
        String[] found = new String[1];
        until(() -> {
            synchronized (EVENTS) {
                for (String line : EVENTS) {
                    if (Arrays.stream(parts).allMatch(line::contains)) {
                        // The loop returns right after the removal, so iteration never goes on
                        // over the changed list.
                        EVENTS.remove(line);
                        found[0] = line;
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    /** Runs the main looper, with background threads going on, until done holds (10 s at most). */
    public static boolean until(BooleanSupplier done) {
        // 500 rounds of 20 ms sleep give about 10 s, plus the time the looper and the check take.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The exception clears the thread's interrupted status, and it is not set again
                // here.
                return false;
            }
        }
        return false;
    }
}
