package fantasy.cric.informer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONArray;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the local WordPress site named by the system property "site.url", WebUrl pointed
 * at it, and waiting on the main looper while Volley and Picasso answer.
 */
final class Site {
    static final String URL = System.getProperty("site.url", "http://127.0.0.1:8089");

    private Site() {
    }

    /** Points WebUrl's public statics at base, each keeping its path and query. */
    static void pointWebUrlAt(String base) throws Exception {
        for (Field field : WebUrl.class.getFields()) {
            String url = (String) field.get(null);
            field.set(null, base + url.substring(url.indexOf("/wp-json/")));
        }
    }

    /** An address on the site's host where nothing listens. */
    static String closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://" + URI.create(URL).getHost() + ":" + socket.getLocalPort();
        }
    }

    /** The posts of one category as the site serves them, newest first. */
    static JSONArray posts(int category) throws Exception {
        try (InputStream in = new URL(URL + "/wp-json/wp/v2/posts?categories=" + category + "&_embed&per_page=100").openStream()) {
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
