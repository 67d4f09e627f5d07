/*
 * Stand-in for the plug-in's page server: answers the page engine's requests under /plugin.
 * The request names its reply with REQ=<name>; the reply is the page file pages/<name>.xml with
 * every @@field@@ replaced by the request's value of that field (with < and > escaped, as the
 * engine reads pages by their tags); named fields the request lacks are blanked, while numeric ones
 * (@@102@@) are the engine's own columns and stay for it to fill. With the header req_format 3
 * the body carries a 4-digit query length, an 8-digit file length when a file follows, the
 * query and the file; otherwise the query is the url's. The reply is framed as the engine reads
 * it: an item count, then "PAGE-<size>" and the page bytes.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class PageRoutes {
    private PageRoutes() {
    }

    static void install(StubServer s) {
        s.route("/plugin", PageRoutes::answer);
    }

    static void answer(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String body = StubServer.body(ex);
        if ("3".equals(ex.getRequestHeaders().getFirst("req_format")) && body.length() >= 4) {
            int length = Integer.parseInt(body.substring(0, 4));
            int start = body.length() > 4 + length ? 12 : 4;
            query = body.substring(start, start + length);
        }
        Map<String, String> form = StubServer.params(query);
        String name = form.getOrDefault("REQ", "").toLowerCase();
        String page = name.matches("[a-z0-9_]+") ? StubServer.resource("pages/" + name + ".xml") : null;
        if (page == null) {
            page = "<Page id=\"999\"><Body noofitems=\"1\" title=\"Message\" stylesheet=\"1\" clrScr=\"1\">"
                    + "<item id=\"1\" type=\"SCROLLWINTEXT\" properties=\"5%|10%|5%|0|\">Unknown request "
                    + escape(name) + "</item></Body></Page>";
        }
        for (Map.Entry<String, String> field : form.entrySet()) {
            page = page.replace("@@" + field.getKey() + "@@", escape(field.getValue()));
        }
        send(ex, page.replaceAll("@@[A-Za-z_][A-Za-z0-9_]*@@", ""));
    }

    static String escape(String value) {
        return value.replace("<", "&lt;").replace(">", "&gt;");
    }

    static void send(HttpExchange ex, String page) throws IOException {
        byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        out.writeInt(2);
        out.writeUTF("PAGE-" + bytes.length);
        out.write(bytes);
        out.flush();
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, buf.size());
        try (OutputStream os = ex.getResponseBody()) {
            buf.writeTo(os);
        }
    }
}
