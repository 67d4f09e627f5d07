/*
 * Stand-in servers: one small local HTTP server on 127.0.0.1 that serves every stand-in
 * back end of the project (config, content, sign-in, mobile pay, marketplace, live data,
 * plug-in pages) under its own path prefix. The app's server URLs are settings (string
 * resources) that point at http://127.0.0.1:8765, or at https://127.0.0.1:8766, where the same
 * routes answer over TLS with the certificate made for 127.0.0.1 at build time (stubserver/tls.p12,
 * which the start command's and the tests' JVMs trust through javax.net.ssl.trustStore).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    public static final int DEFAULT_PORT = 8765;
    /** The HTTPS port, beside the HTTP one. */
    public static final int DEFAULT_TLS_PORT = 8766;
    private static StubServer instance;

    private final HttpServer server;
    private final HttpsServer tlsServer;
    private final String baseUrl;

    /** A handle on the server that another class loader of this JVM (a Robolectric sandbox) started. */
    private StubServer(String baseUrl) {
        this.server = null;
        this.tlsServer = null;
        this.baseUrl = baseUrl;
    }

    private StubServer(int port, int tlsPort) throws IOException {
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(executor);
        tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", tlsPort), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        tlsServer.setExecutor(executor);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        installAll();
        server.start();
        tlsServer.start();
        System.setProperty("stub.server.running", baseUrl);
    }

    /** Starts the server once per JVM (idempotent) and returns it. */
    public static synchronized StubServer start() {
        if (instance == null && System.getProperty("stub.server.running") != null) {
            instance = new StubServer(System.getProperty("stub.server.running"));
        }
        if (instance == null) {
            try {
                instance = new StubServer(DEFAULT_PORT, DEFAULT_TLS_PORT);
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
        HttpHandler guarded = ex -> {
            try {
                handler.handle(ex);
            } catch (RuntimeException e) {
                send(ex, 500, "text/plain", String.valueOf(e));
            } finally {
                ex.close();
            }
        };
        server.createContext(pathPrefix, guarded);
        tlsServer.createContext(pathPrefix, guarded);
    }

    /** The HTTPS port's key: the self-signed certificate for 127.0.0.1 that the build makes with keytool. */
    private static SSLContext tlsContext() throws IOException {
        // The JDK's TLS asks the first security provider for its curves and key-exchange keys, and the one that
        // a host may put first later (Robolectric: Conscrypt) knows no binary curves and makes no X25519 keys:
        // the port offers the NIST curves alone, and the JDK lists its curves now, on a first engine.
        if (System.getProperty("jdk.tls.namedGroups") == null) {
            System.setProperty("jdk.tls.namedGroups", "secp256r1,secp384r1");
        }
        char[] password = "stand-in".toCharArray();
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/tls.p12")) {
            if (in == null) throw new IOException("stubserver/tls.p12 is missing: build stubs/server");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            context.createSSLEngine();
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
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
