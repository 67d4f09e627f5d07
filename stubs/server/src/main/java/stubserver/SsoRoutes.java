/*
 * Stand-in for the SSO sign-in service (a plain stand-in, not the real service): signs a user in
 * against the accounts of stubserver/sso/accounts.xml, issues a ticket, answers the combined
 * profile query with that user's fields (and the id of a linked segment asked for as Feature), links and unlinks third-party accounts (kept in memory),
 * and answers errors in the service's XML form (ErrorCode, UserMessage Title/Content).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

final class SsoRoutes {
    static final Map<String, Element> TICKETS = new ConcurrentHashMap<>();
    private static final Map<Element, Set<String>> LINKS = new ConcurrentHashMap<>();
    private static Document accounts;

    static void install(StubServer s) {
        accounts = parse(StubServer.resource("sso/accounts.xml"));
        s.route("/sso/login", SsoRoutes::login);
        s.route("/sso/profile2/user/combined/query", ex -> {
            String feature = text(parse(StubServer.body(ex)).getDocumentElement(), "Feature");
            Element account = signedIn(ex);
            if (account != null) StubServer.send(ex, 200, "application/xml", profile(account, feature));
        });
        s.route("/sso/profile2/avatars", ex -> StubServer.send(ex, 200, "application/json", StubServer.resource("sso/avatars.json")));
        s.route("/sso/avatars/", SsoRoutes::image);
        s.route("/sso/link", ex -> link(ex, true));
        s.route("/sso/unlink", ex -> link(ex, false));
    }

    private static void login(HttpExchange ex) throws IOException {
        Element request = parse(StubServer.body(ex)).getDocumentElement();
        String email = text(request, "Email");
        Element account = null;
        NodeList all = accounts.getElementsByTagName("Account");
        for (int i = 0; i < all.getLength(); i++) {
            Element candidate = (Element) all.item(i);
            if (candidate.getAttribute("Email").equalsIgnoreCase(email)) account = candidate;
        }
        if (account == null) {
            error(ex, 404, "ACCOUNT_NOT_FOUND", "Account not found", "No account uses the email " + email + ".");
        } else if (!account.getAttribute("Password").equals(text(request, "Password"))) {
            error(ex, 401, "INVALID_CREDENTIALS", "Sign-in failed", "The email or password is incorrect.");
        } else {
            String ticket = UUID.randomUUID().toString();
            TICKETS.put(ticket, account);
            StubServer.send(ex, 200, "application/xml", "<?xml version=\"1.0\"?><TicketResponse><Ticket>" + ticket
                    + "</Ticket><YinzId>" + account.getAttribute("YinzId") + "</YinzId></TicketResponse>");
        }
    }

    /** The account of the request's ticket; answers the error itself and gives null if none. */
    private static Element signedIn(HttpExchange ex) throws IOException {
        String ticket = ex.getRequestHeaders().getFirst("X-BelraVel-Ticket");
        Element account = ticket == null ? null : TICKETS.get(ticket);
        if (account == null) {
            error(ex, 401, "INVALID_CREDENTIALS", "Session expired", "Please sign in again.");
        }
        return account;
    }

    /** The account's fields; those of a segment (Segment attribute) only when it is the Feature asked for. */
    private static String profile(Element account, String feature) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><Profile2CombinedQueryResponse>");
        NodeList fields = account.getElementsByTagName("Field");
        for (int i = 0; i < fields.getLength(); i++) {
            Element field = (Element) fields.item(i);
            String segment = field.getAttribute("Segment");
            if (!segment.isEmpty() && !segment.equals(feature)) continue;
            xml.append(field(field.getAttribute("Name"), field.getTextContent()));
        }
        Set<String> links = LINKS.get(account);
        if (links != null && !links.isEmpty()) xml.append(field("linked_accounts", String.join(",", links)));
        return xml.append("</Profile2CombinedQueryResponse>").toString();
    }

    /** Link: the account node under the request root names the type; unlink: its Type child. */
    private static void link(HttpExchange ex, boolean link) throws IOException {
        Element request = parse(StubServer.body(ex)).getDocumentElement();
        Element account = signedIn(ex);
        if (account == null) return;
        Set<String> links = LINKS.computeIfAbsent(account, a -> ConcurrentHashMap.newKeySet());
        if (link) {
            String type = null;
            for (Node n = request.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && !"ForceLink".equals(n.getNodeName())) type = n.getNodeName();
            }
            if (type == null) {
                error(ex, 400, "LOOKUP_FAILED", "Link failed", "The request names no account to link.");
                return;
            }
            links.add(type.toUpperCase());
        } else if (!links.remove(text(request, "Type").toUpperCase())) {
            error(ex, 404, "LOOKUP_FAILED", "Unlink failed", "No " + text(request, "Type") + " account is linked.");
            return;
        }
        StubServer.send(ex, 200, "application/xml", "<?xml version=\"1.0\"?><Success/>");
    }

    private static void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/sso/avatars/".length());
        try (InputStream in = SsoRoutes.class.getResourceAsStream("/stubserver/sso/" + name)) {
            if (in == null || !name.endsWith(".png")) {
                StubServer.send(ex, 404, "text/plain", "no image " + name);
                return;
            }
            byte[] bytes = in.readAllBytes();
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    private static void error(HttpExchange ex, int status, String code, String title, String content) throws IOException {
        StubServer.send(ex, status, "application/xml", "<?xml version=\"1.0\"?><Error><ErrorCode>" + code
                + "</ErrorCode><UserMessage><Title>" + escape(title) + "</Title><Content>" + escape(content)
                + "</Content></UserMessage></Error>");
    }

    private static String field(String name, String value) {
        return "<Field Name=\"" + escape(name) + "\">" + escape(value) + "</Field>";
    }

    private static String text(Element parent, String child) {
        NodeList nodes = parent.getElementsByTagName(child);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Document parse(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalArgumentException("not XML: " + e.getMessage());
        }
    }
}
