/*
 * Stand-in for the content server's stories feed and media files (prefix /home; string base_url).
 * GET /home/Media/Story answers the stories of stubserver/home/Media/Stories.xml; with ?uuid=ID it
 * answers that one story with its pages, or a 404 for an unknown uuid. Every /home/Video/NAME and
 * /home/Audio/NAME is a tone generated for the request as a 16-bit mono PCM WAV file: its pitch
 * follows NAME and its length the "seconds" parameter (2 by default, 1 to 30), so that the players
 * have a real media file to play.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MediaRoutes {
    private static final int SAMPLE_RATE = 8000;

    private MediaRoutes() {
    }

    static void install(StubServer s) {
        s.route("/home/Media/Story", MediaRoutes::story);
        s.route("/home/Video/", MediaRoutes::media);
        s.route("/home/Audio/", MediaRoutes::media);
    }

    private static void story(HttpExchange ex) throws IOException {
        String uuid = StubServer.params(ex.getRequestURI().getRawQuery()).get("uuid");
        String feed = StubServer.resource("home/Media/Stories.xml");
        if (uuid == null || uuid.isEmpty()) {
            StubServer.send(ex, 200, "text/xml", feed);
            return;
        }
        Matcher story = Pattern.compile("<Story [^>]*Uuid=\"" + Pattern.quote(uuid) + "\".*?</Story>", Pattern.DOTALL).matcher(feed);
        if (story.find()) {
            StubServer.send(ex, 200, "text/xml", story.group());
        } else {
            StubServer.send(ex, 404, "text/xml", "<Error><UserMessage><Title>Not found</Title>"
                    + "<Content>There is no story " + uuid + ".</Content></UserMessage></Error>");
        }
    }

    private static void media(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = StubServer.params(ex.getRequestURI().getRawQuery());
        int seconds;
        try {
            seconds = Math.max(1, Math.min(30, Integer.parseInt(params.getOrDefault("seconds", "2"))));
        } catch (NumberFormatException e) {
            seconds = 2;
        }
        double hertz = 220 + Math.floorMod(name.hashCode(), 440);
        int samples = SAMPLE_RATE * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put(ascii("RIFF")).putInt(36 + samples * 2).put(ascii("WAVE"))
                .put(ascii("fmt ")).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16)
                .put(ascii("data")).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * hertz * i / SAMPLE_RATE)));
        }
        ex.getResponseHeaders().set("Content-Type", "audio/wav");
        ex.sendResponseHeaders(200, wav.capacity());
        try (OutputStream os = ex.getResponseBody()) {
            os.write(wav.array());
        }
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }
}
