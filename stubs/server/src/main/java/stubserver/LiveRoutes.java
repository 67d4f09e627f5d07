/*
 * Stand-in for the live module's servers: the CUE data, the rank and score server of light shows
 * and trivia, and the demo trigger tracks, pages and images the data points at.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class LiveRoutes {

    /** Install ids in the order their rank queries came, per service. */
    private static final Map<String, List<String>> RANKS = new HashMap<>();
    /** Trivia scores per service and install. */
    private static final Map<String, Map<String, Integer>> SCORES = new HashMap<>();
    /** Winner forms per service and install. */
    private static final Map<String, Map<String, String>> FORMS = new HashMap<>();

    private LiveRoutes() {
    }

    static void install(StubServer s) {
        s.route("/live/data.json", ex -> StubServer.send(ex, 200, "application/json",
                StubServer.resource("live/data.json")));
        s.route("/live/rank", LiveRoutes::rank);
        s.route("/live/score", LiveRoutes::score);
        s.route("/live/demo/", ex -> sendBytes(ex, "audio/wav", wav()));
        s.route("/live/img/", ex -> sendBytes(ex, "image/png", png()));
        s.route("/live/page.html", ex -> StubServer.send(ex, 200, "text/html",
                "<html><body><h1>Live</h1><p>Welcome to the game.</p></body></html>"));
    }

    /**
     * Ranks installs per service by the order of their first query; the first "winners" (default
     * 1) win. A trivia query carries the player's score as "query" and the game's number of
     * winners as "value": installs rank by their score, highest first.
     */
    private static void rank(HttpExchange ex) throws IOException {
        Map<String, String> p = StubServer.params(StubServer.body(ex));
        String service = p.get("service");
        String install = p.get("install");
        if (service == null || install == null) {
            StubServer.send(ex, 400, "text/plain", "service and install required");
            return;
        }
        int winners = Integer.parseInt(p.getOrDefault("winners", "1"));
        int position;
        int total;
        if ("trivia".equals(p.get("type"))) {
            winners = Integer.parseInt(p.getOrDefault("value", "1"));
            int score = Integer.parseInt(p.getOrDefault("query", "0"));
            synchronized (SCORES) {
                Map<String, Integer> scores = SCORES.computeIfAbsent(service, k -> new HashMap<>());
                scores.merge(install, score, Math::max);
                int own = scores.get(install);
                position = 1 + (int) scores.values().stream().filter(other -> other > own).count();
                total = scores.size();
            }
        } else {
            synchronized (RANKS) {
                List<String> order = RANKS.computeIfAbsent(service, k -> new ArrayList<>());
                if (!order.contains(install)) {
                    order.add(install);
                }
                position = order.indexOf(install) + 1;
                total = order.size();
            }
        }
        StubServer.send(ex, 200, "application/json", "{\"winner\":" + (position <= winners)
                + ",\"score\":{\"position\":" + position + ",\"total\":" + total + "}}");
    }

    private static void score(HttpExchange ex) throws IOException {
        Map<String, String> p = StubServer.params(StubServer.body(ex));
        String name = p.get("name");
        if (p.get("service") == null || p.get("install") == null || name == null || name.isEmpty()) {
            StubServer.send(ex, 400, "text/plain", "service, install and name required");
            return;
        }
        synchronized (FORMS) {
            FORMS.computeIfAbsent(p.get("service"), k -> new HashMap<>()).put(p.get("install"),
                    name + "," + p.get("email") + "," + p.get("phone"));
        }
        StubServer.send(ex, 200, "application/json", "{\"ok\":true}");
    }

    private static void sendBytes(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Half a second of an 18 kHz tone, mono PCM16 at 48 kHz. */
    private static byte[] wav() {
        int rate = 48000;
        int samples = rate / 2;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (8000 * Math.sin(2 * Math.PI * 18000 * i / rate)));
        }
        return b.array();
    }

    /** A 16x16 blue square. */
    private static byte[] png() throws IOException {
        int size = 16;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int i = y * (1 + size * 3) + 1 + x * 3;
                raw[i] = 30;
                raw[i + 1] = 90;
                raw[i + 2] = (byte) 168;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buffer = new byte[4096];
        int n = deflater.deflate(buffer);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size)
                .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        byte[] idat = new byte[n];
        System.arraycopy(buffer, 0, idat, 0, n);
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes());
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
