/*
 * Stand-in for the content server of the home screen (prefix /home; string base_url): the cards
 * XML of each page and the data feeds that cards name in Parameters/Path, read from the data
 * files under stubserver/home/. A path maps to the file of the same name plus ".xml"; an "id"
 * parameter picks a file in the folder of that name (/Stats/Player?id=15 -> Stats/Player/15.xml).
 * A page for one item (/Cards/Player?id=15, /Events/Detail?id=e6) without a file of its own is
 * the path's file with @@id@@ set to the id and @@Event@@ to that event's element in the data
 * files. Web pages (/home/Web/NAME) are Web/NAME.html, else an article page made from the news
 * item, event or media feed item whose id is NAME.
 * Images (/home/Images/NAME.png) are small placeholder PNGs. A path without a file answers 404
 * with the XML error body that the app reads.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class HomeRoutes {
    /** The data files that hold the news items and events that pages are made from. */
    private static final String[] DATA_FILES = {"home/Cards/Home.xml", "home/Cards/News.xml", "home/Events.xml"};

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
        if (path.startsWith("/Web/")) {
            sendPage(ex, path.substring("/Web/".length()));
            return;
        }
        Map<String, String> params = StubServer.params(ex.getRequestURI().getRawQuery());
        String id = params.get("id") == null ? "" : params.get("id").replaceAll("[^A-Za-z0-9_-]", "");
        String body = StubServer.resource("home" + path + (id.isEmpty() ? "" : "/" + id) + ".xml");
        if (body == null && !id.isEmpty()) {
            body = itemPage(StubServer.resource("home" + path + ".xml"), id);
        }
        if (body == null) {
            StubServer.send(ex, 404, "text/xml", "<Error><UserMessage><Title>Not found</Title>"
                    + "<Content>There is no content at " + path + ".</Content></UserMessage></Error>");
        } else {
            StubServer.send(ex, 200, "text/xml", body);
        }
    }

    /** The path's own file filled in for the item, or null when it is no item page or the event is unknown. */
    private static String itemPage(String template, String id) {
        if (template == null || !template.contains("@@id@@")) return null;
        if (template.contains("@@Event@@")) {
            String event = element("<Event Id=\"" + id + "\"", "</Event>");
            if (event == null) return null;
            template = template.replace("@@Event@@", event);
        }
        return template.replace("@@id@@", id);
    }

    /** The media feed, whose items (Item elements) have pages too. */
    private static final String[] MEDIA_FEED = {"home/Media/List.xml"};

    private static String element(String start, String end) {
        return element(DATA_FILES, start, end);
    }

    /** The text of the first of the files that holds start, from start up to and with the next end; else null. */
    private static String element(String[] files, String start, String end) {
        for (String file : files) {
            String data = StubServer.resource(file);
            int from = data == null ? -1 : data.indexOf(start);
            if (from >= 0) return data.substring(from, data.indexOf(end, from) + end.length());
        }
        return null;
    }

    /** A web page: its own file, else the article of the news item or event of that id, else 404. */
    private static void sendPage(HttpExchange ex, String name) throws IOException {
        name = name.replaceAll("[^A-Za-z0-9_-]", "");
        String page = StubServer.resource("home/Web/" + name + ".html");
        if (page == null) {
            String item = element("<Id>" + name + "</Id>", "</MediaItem>");
            if (item == null) item = element(MEDIA_FEED, "<Id>" + name + "</Id>", "</Item>");
            if (item == null) item = element("<Event Id=\"" + name + "\"", "</Event>");
            if (item != null) {
                String title = child(item, "Title");
                page = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
                        + child(item, "DateFormatted") + child(item, "Timestamp") + "</p><p>" + child(item, "Author")
                        + "</p><p>" + child(item, "Description") + "</p></body></html>";
            }
        }
        if (page == null) {
            StubServer.send(ex, 404, "text/html", "<html><body><h1>Not found</h1><p>There is no page " + name + ".</p></body></html>");
        } else {
            StubServer.send(ex, 200, "text/html", page);
        }
    }

    private static String child(String element, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(element);
        return m.find() ? m.group(1) : "";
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
