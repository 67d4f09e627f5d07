/*
 * Stand-in for the plug-in's page server: answers the page engine's requests under /plugin.
 * The request names its reply with REQ=<name>; the reply is the page file pages/<name>.xml with
 * every @@field@@ replaced by the request's value of that field (with < and > escaped, as the
 * engine reads pages by their tags); named fields the request lacks are blanked, while numeric ones
 * (@@102@@) are the engine's own columns and stay for it to fill. With the header req_format 3
 * the body carries a 4-digit query length, an 8-digit file length when a file follows, the
 * query and the file; otherwise the query is the url's. The reply is framed as the engine reads
 * it: an item count, then "PAGE-<size>" and the page bytes.
 * REQ=STORES answers the team stores of plugin/stores.txt in the city asked for: the engine's
 * table update that fills its store table (tbl_stores) with them, and a page that lists them.
 * Under /plugin/media/ it makes the pages' media: tone.wav (one second of a sine at hz, default
 * 440), hello.html (a web page greeting the name given) and rules.pdf (a one-page PDF with the
 * title given).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class PageRoutes {
    private PageRoutes() {
    }

    static void install(StubServer s) {
        s.route("/plugin", PageRoutes::answer);
        s.route("/plugin/media/", PageRoutes::media);
    }

    static void answer(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String body = StubServer.body(ex);
        if ("3".equals(ex.getRequestHeaders().getFirst("req_format")) && body.length() >= 4) {
            byte[] raw = body.getBytes(StandardCharsets.UTF_8);
            int length = Integer.parseInt(body.substring(0, 4));
            int start = raw.length > 4 + length ? 12 : 4;
            query = new String(raw, start, length, StandardCharsets.UTF_8);
        }
        Map<String, String> form = StubServer.params(query);
        String name = form.getOrDefault("REQ", "").toLowerCase();
        String page = name.equals("stores") ? stores(form.getOrDefault("city", "").trim())
                : name.matches("[a-z0-9_]+") ? StubServer.resource("pages/" + name + ".xml") : null;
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

    /** The stores of a city: an update of the engine's store table, then the page listing them. */
    static String stores(String city) {
        StringBuilder rows = new StringBuilder(), list = new StringBuilder();
        int n = 0;
        for (String line : StubServer.resource("plugin/stores.txt").split("\n")) {
            String[] f = line.split("\\|");
            if (f.length == 9 && f[4].equalsIgnoreCase(city)) {
                rows.append("<row>").append(escape(line.trim())).append("</row>");
                list.append(escape(f[1] + ", " + f[2] + ", " + f[4] + " (" + f[3] + ")")).append("^^");
                n++;
            }
        }
        String update = "<updatecontent><updatequery filename=\"stores\"><query type=\"exec\" tname=\"tbl_stores\" noofitems=\"2\"><data>"
                + "<row>CREATE TABLE IF NOT EXISTS tbl_stores (store_id TEXT, name TEXT, address TEXT, phone TEXT, city TEXT,"
                + " state TEXT, zip TEXT, lat TEXT, lng TEXT)</row><row>DELETE FROM tbl_stores</row></data></query>"
                + "<query type=\"insert\" tname=\"tbl_stores\" noofitems=\"" + n + "\"><colname>store_id,name,address,phone,city,state,zip,lat,lng</colname><data>"
                + rows + "</data></query></updatequery></updatecontent>";
        String head = n == 0 ? "No team store in " + escape(city) : n + (n == 1 ? " store in " : " stores in ") + escape(city);
        String text = n == 0 ? "Try Kansas City, Overland Park or Lawrence." : list.toString();
        String map = n == 0 ? "" : "<item id=\"3\" type=\"BUTTON\" icon=\"emkit_button\" action_id=\"150\" query_id=\"1\""
                + " properties=\"5%|70%|0|0|0|0|0|0|0|0|0|2|0|0|0|0|0|x.ttf~18~0|\">0~Show on map</item>";
        return update + "<Page id=\"42\"><Body noofitems=\"" + (n == 0 ? 2 : 3) + "\" title=\"Stores\" stylesheet=\"1\" clrScr=\"1\">"
                + "<item id=\"1\" type=\"STATICTEXTDYNAMIC\" properties=\"5%|3%|90%|6%|0|0|0|0|0|0|0|0|0|0|0|0|0|22~1|\">" + head + "</item>"
                + "<item id=\"2\" type=\"SCROLLWINTEXT\" properties=\"5%|12%|5%|35%|0|0|0|0|0|0|0|0|0|0|0|0|0|x.ttf~18~0|\">" + text + "</item>"
                + map + "</Body></Page>";
    }

    static void media(HttpExchange ex) throws IOException {
        String file = ex.getRequestURI().getPath().substring("/plugin/media/".length());
        Map<String, String> q = StubServer.params(ex.getRequestURI().getRawQuery());
        byte[] data;
        String type;
        if (file.equals("tone.wav")) {
            int rate = 8000, hz = Integer.parseInt(q.getOrDefault("hz", "440"));
            ByteBuffer b = ByteBuffer.allocate(44 + rate * 2).order(ByteOrder.LITTLE_ENDIAN);
            b.put("RIFF".getBytes()).putInt(36 + rate * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                    .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes()).putInt(rate * 2);
            for (int i = 0; i < rate; i++) {
                b.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / rate)));
            }
            data = b.array();
            type = "audio/wav";
        } else if (file.equals("hello.html")) {
            data = ("<html><body><h2>Hello " + escape(q.getOrDefault("name", "fan"))
                    + "</h2><p>This page came from the page server.</p></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html";
        } else if (file.equals("rules.pdf")) {
            data = pdf(q.getOrDefault("title", "House rules")).getBytes(StandardCharsets.ISO_8859_1);
            type = "application/pdf";
        } else {
            StubServer.send(ex, 404, "text/plain", "no such media");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    /** A one-page PDF showing title, with its cross-reference table. */
    static String pdf(String title) {
        String text = "BT /F1 24 Tf 72 720 Td (" + title.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        return out.append(xref).append("trailer << /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n").toString();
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
