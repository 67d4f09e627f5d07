/*
 * Stand-in servers: one small local HTTP server on 127.0.0.1 that serves every stand-in
 * back end of the project (config, content, sign-in, mobile pay, marketplace, live data,
 * plug-in pages) under its own path prefix. The app's server URLs are settings (string
 * resources) that point at http://127.0.0.1:8765.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {
    public static final int DEFAULT_PORT = 8765;
    private static StubServer instance;

    private final HttpServer server;
    private final String baseUrl;

    /** A handle on the server that another class loader of this JVM (a Robolectric sandbox) started. */
    private StubServer(String baseUrl) {
        this.server = null;
        this.baseUrl = baseUrl;
    }

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        installAll();
        server.start();
        System.setProperty("stub.server.running", baseUrl);
    }

    /** Starts the server once per JVM (idempotent) and returns it. */
    public static synchronized StubServer start() {
        if (instance == null && System.getProperty("stub.server.running") != null) {
            instance = new StubServer(System.getProperty("stub.server.running"));
        }
        if (instance == null) {
            try {
                instance = new StubServer(DEFAULT_PORT);
            } catch (IOException e) {
                throw new IllegalStateException("stub server could not start", e);
            }
        }
        return instance;
    }

    /** Each part's routes are installed here, one line a part. */
    private void installAll() {
        route("/ping", ex -> send(ex, 200, "text/plain", "pong"));
        BootRoutes.install(this);
        MobilePayRoutes.install(this);
        PageRoutes.install(this);
        MarketRoutes.install(this);
        SsoRoutes.install(this);
        FeatureRoutes.install(this);
        PluginRoutes.install(this);
        LiveRoutes.install(this);
        HomeRoutes.install(this);
        StatsRoutes.install(this);
        PushRoutes.install(this);
        MediaRoutes.install(this);
        TicketingRoutes.install(this);
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void route(String pathPrefix, HttpHandler handler) {
        if (server == null) return;
        server.createContext(pathPrefix, ex -> {
            try {
                handler.handle(ex);
            } catch (RuntimeException e) {
                send(ex, 500, "text/plain", String.valueOf(e));
            } finally {
                ex.close();
            }
        });
    }

    /** A data file on the class path, under stubserver/. */
    public static String resource(String path) {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + path)) {
            if (in == null) return null;
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Query string or form body parameters, decoded. */
    public static Map<String, String> params(String encoded) {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return map;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    public static void send(HttpExchange ex, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    /** Runs the server alone until killed: java stubserver.StubServer */
    public static void main(String[] args) throws InterruptedException {
        System.out.println("stub server at " + start().baseUrl());
        Thread.currentThread().join();
    }
}
