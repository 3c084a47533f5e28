/*
 * Stand-in for MusicYab's web API, which can't be had here: a small HTTP server on this machine.
 * POST register.php (PhoneNumber) answers "Register" for a new number and "Login" for a known one;
 * POST commercialsList.php answers the banners in stubs/commercials.json; GET banner.png serves
 * stubs/banner.png; POST checkVersionApp.php (VersionName) compares it with NEWEST_VERSION.
 * Start: java stubs/ApiStub.java [port]   (from the project root; port 8080 by default)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ApiStub {

    public static final String NEWEST_VERSION = "1.0";

    public final Set<String> phones = ConcurrentHashMap.newKeySet();
    private final HttpServer server;
    public final String baseUrl;

    public ApiStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        server.createContext("/register.php", exchange -> {
            String phone = form(exchange).get("PhoneNumber");
            reply(exchange, "text/plain", (phone != null && phones.add(phone) ? "Register" : "Login").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/commercialsList.php", exchange -> reply(exchange, "application/json",
                new String(Files.readAllBytes(Paths.get("stubs/commercials.json")), StandardCharsets.UTF_8)
                        .replace("{base}", baseUrl).getBytes(StandardCharsets.UTF_8)));
        server.createContext("/banner.png", exchange ->
                reply(exchange, "image/png", Files.readAllBytes(Paths.get("stubs/banner.png"))));
        server.createContext("/checkVersionApp.php", exchange -> {
            boolean newer = compareVersions(NEWEST_VERSION, form(exchange).get("VersionName")) > 0;
            reply(exchange, "application/json", ("{\"newVersion\":" + newer + ",\"link\":\"" + baseUrl
                    + "MusicYab-" + NEWEST_VERSION + ".apk\"}").getBytes(StandardCharsets.UTF_8));
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Compares dotted version names part by part as numbers; a missing name counts as oldest. */
    static int compareVersions(String a, String b) {
        if (b == null) return 1;
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        ApiStub stub = new ApiStub(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("MusicYab API stand-in at " + stub.baseUrl);
    }
}
