/*
 * Stand-in for the ticket calls of the app's ticket-based features (survey, picks, promotions,
 * jersey, loyalty, collectibles), which the SSO service answers (a plain stand-in, not the real
 * service): POST /sso/features/NAME/ticket issues a feature ticket, valid for an hour, to the
 * account of the SSO ticket in the X-BelraVel-Ticket header (ticket/value answers the new ticket
 * alone, as a JSON string). Errors are JSON ({"UserMessage":{"Title","Content"}}). Also the
 * sign-up form's country and state lists, from stubserver/sso/countries.json and sso/states/ID.json.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.UUID;

final class FeatureRoutes {
    private static final long VALID_MILLIS = 60 * 60 * 1000L;

    private FeatureRoutes() {
    }

    static void install(StubServer s) {
        s.route("/sso/features/", FeatureRoutes::ticket);
        s.route("/sso/countries.json", ex -> list(ex, "countries.json"));
        s.route("/sso/states/", ex -> list(ex, "states/" + ex.getRequestURI().getPath().substring("/sso/states/".length())));
    }

    private static void ticket(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().substring("/sso/features/".length()).split("/");
        String ssoTicket = ex.getRequestHeaders().getFirst("X-BelraVel-Ticket");
        boolean signedIn = ssoTicket != null && SsoRoutes.TICKETS.containsKey(ssoTicket);
        if (path.length < 2 || !"ticket".equals(path[1]) || !"POST".equals(ex.getRequestMethod())) {
            error(ex, 404, "Not found", "There is no such feature call.");
        } else if (!signedIn) {
            error(ex, 401, "Session expired", "Please sign in again.");
        } else {
            String ticket = path[0] + "-" + UUID.randomUUID();
            boolean valueOnly = path.length > 2 && "value".equals(path[2]);
            StubServer.send(ex, 200, "application/json", valueOnly ? "\"" + ticket + "\""
                    : "{\"ticket\":\"" + ticket + "\",\"expiration\":" + (System.currentTimeMillis() + VALID_MILLIS) + "}");
        }
    }

    private static void list(HttpExchange ex, String path) throws IOException {
        String body = path.matches("(states/)?[A-Za-z]+\\.json") ? StubServer.resource("sso/" + path) : null;
        if (body == null) {
            error(ex, 404, "Not found", "There is no such list.");
        } else {
            StubServer.send(ex, 200, "application/json", body);
        }
    }

    private static void error(HttpExchange ex, int status, String title, String content) throws IOException {
        StubServer.send(ex, status, "application/json", "{\"UserMessage\":{\"Title\":\"" + title + "\",\"Content\":\"" + content + "\"}}");
    }
}
