/*
 * Stand-in for the content server of the home screen (prefix /home; string base_url): the cards
 * XML of each page and the data feeds that cards name in Parameters/Path, read from the data
 * files under stubserver/home/. A path maps to the file of the same name plus ".xml"; an "id"
 * parameter picks a file in the folder of that name (/Stats/Player?id=15 -> Stats/Player/15.xml).
 * Images (/home/Images/NAME.png) are small placeholder PNGs. A path without a file answers 404
 * with the XML error body that the app reads.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void install(StubServer s) {
        s.route("/home/", HomeRoutes::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/home".length()).replace("..", "");
        if (path.endsWith(".png")) {
            sendImage(ex, path);
            return;
        }
        Map<String, String> params = StubServer.params(ex.getRequestURI().getRawQuery());
        String id = params.get("id");
        String file = "home" + path + (id == null || id.isEmpty() ? "" : "/" + id.replaceAll("[^A-Za-z0-9_-]", "")) + ".xml";
        String body = StubServer.resource(file);
        if (body == null) {
            StubServer.send(ex, 404, "text/xml", "<Error><UserMessage><Title>Not found</Title>"
                    + "<Content>There is no content at " + path + ".</Content></UserMessage></Error>");
        } else {
            StubServer.send(ex, 200, "text/xml", body);
        }
    }

    /** Every image name is served the placeholder of its folder (logos, headshots) or the plain one. */
    private static void sendImage(HttpExchange ex, String path) throws IOException {
        String name = path.startsWith("/Logos/") ? "logo.png" : path.startsWith("/Headshots/") ? "headshot.png" : "image.png";
        try (InputStream in = HomeRoutes.class.getResourceAsStream("/stubserver/home/Images/" + name)) {
            byte[] bytes = in.readAllBytes();
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }
}
