/*
 * Stand-in for the ad server the SDK fetches its config from (the real one is not served here).
 *
 * Serves, from a data directory (default stubs/adserver):
 *   GET /RkxfMjAxODA5MTAwOQ.php?slot=<id>&...  the config of that slot: the entry <id> of ads.json
 *                                             (404 for a slot it does not list), with "{base}"
 *                                             replaced by this server's address as the client
 *                                             reached it;
 *   GET /img/<name>                           a file of img/ (the placeholder icons and images of
 *                                             the own ads).
 * The config format is the one AdStore parses (see sdk/kinter/AdStore.java).
 *
 * Command line, from the project directory (JDK 11+, no build needed):
 *   java stubs/adserver/AdServer.java 8765 [data directory]
 * then point the app at it: SDK pref "ad_server" (prefs file "paxr_sh") = "http://10.0.2.2:8765"
 * on an emulator, or "http://127.0.0.1:8765" with `adb reverse tcp:8765 tcp:8765`.
 * From a test: AdServer server = AdServer.start(0); ... server.getPort(); ... server.stop();
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdServer {
    private final HttpServer server;
    private final File dir;
    private final AtomicInteger configRequests = new AtomicInteger();

    private AdServer(HttpServer server, File dir) {
        this.server = server;
        this.dir = dir;
    }

    /** Starts on the loopback address; port 0 takes a free port. */
    public static AdServer start(int port) throws IOException {
        return start(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), new File("stubs/adserver"));
    }

    public static AdServer start(InetSocketAddress address, File dir) throws IOException {
        final AdServer ads = new AdServer(HttpServer.create(address, 0), dir);
        ads.server.createContext("/", ads::handle);
        ads.server.start();
        return ads;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Config requests answered so far, whatever their outcome. */
    public int getConfigRequests() {
        return configRequests.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith(".php")) {
                configRequests.incrementAndGet();
                String query = exchange.getRequestURI().getRawQuery();
                Matcher slot = Pattern.compile("(?:^|&)slot=(\\w+)").matcher(query == null ? "" : query);
                String body = slot.find() ? slotConfig(slot.group(1)) : null;
                if (body == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                    return;
                }
                body = body.replace("{base}", "http://" + exchange.getRequestHeaders().getFirst("Host"));
                send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/") && !path.contains("..")) {
                File file = new File(dir, path.substring(1));
                if (file.isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    /** The JSON object under "<slot>" in ads.json, cut out as text (no JSON library needed). */
    private String slotConfig(String slot) throws IOException {
        String data = new String(Files.readAllBytes(new File(dir, "ads.json").toPath()), StandardCharsets.UTF_8);
        int key = data.indexOf("\"" + slot + "\"");
        if (key < 0) {
            return null;
        }
        int start = data.indexOf('{', key);
        int depth = 0;
        boolean inString = false;
        for (int i = start; i < data.length(); i++) {
            char c = data.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                return data.substring(start, i + 1);
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File dir = new File(args.length > 1 ? args[1] : "stubs/adserver");
        AdServer server = start(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), dir);
        System.out.println("Ad server on port " + server.getPort() + ", data " + dir.getAbsolutePath());
    }
}
