/*
 * Stand-in for the card kit's server (plug-in part): the set-up call gives a user id, the
 * card URLs and the key's place settings, /emkit/card serves the cards of plugin/cards.json, the settings, registration
 * and beacon calls are acknowledged, and uploaded videos are kept (a video with no bytes is refused). The loyalty calls /skidata/NAME go to LoyaltyRoutes.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PluginRoutes {
    private PluginRoutes() {
    }

    static void install(StubServer s) {
        String base = s.baseUrl();
        s.route("/emkit/init", ex -> init(ex, base));
        s.route("/emkit/card", PluginRoutes::card);
        s.route("/emkit/beacons", ex -> StubServer.send(ex, 200, "application/json", "{\"receivers\":[\"B1\",\"B2\"]}"));
        s.route("/emkit/upload", PluginRoutes::upload);
        s.route("/emkit/", ex -> StubServer.send(ex, 200, "application/json", "{\"status\":\"ok\"}"));
        s.route("/skidata/", LoyaltyRoutes::answer);
    }

    private static final java.util.List<String> VIDEOS = new java.util.ArrayList<>();

    static void upload(HttpExchange ex) throws IOException {
        int size = ex.getRequestBody().readAllBytes().length;
        String name = String.valueOf(ex.getRequestHeaders().getFirst("Slug"));
        if (size == 0) {
            StubServer.send(ex, 400, "application/json", "{\"error\":\"no video in " + name.replace("\"", "") + "\"}");
            return;
        }
        synchronized (VIDEOS) {
            VIDEOS.add(name + " " + size);
            StubServer.send(ex, 201, "application/json", "{\"video\":" + VIDEOS.size() + ",\"bytes\":" + size + "}");
        }
    }

    /** Needs an API key; the user id follows from the key and the push id. */
    static void init(HttpExchange ex, String base) throws IOException {
        Map<String, String> form = StubServer.params(StubServer.body(ex));
        String key = form.getOrDefault("apiKey", "");
        if (key.isEmpty()) {
            StubServer.send(ex, 403, "application/json", "{\"error\":\"no api key\"}");
            return;
        }
        String user = "u" + Integer.toHexString((key + "/" + form.getOrDefault("regId", "")).hashCode());
        // Each key's account: place services on with a Gimbal key of its own and the kit's opt-in.
        String gimbalKey = "g" + Integer.toHexString(key.hashCode());
        StubServer.send(ex, 200, "application/json", "{\"emp2UserId\":\"" + user + "\",\"cardDataURL\":\"" + base
                + "/emkit/card?\",\"extCardDataURL\":\"\",\"beaconsURL\":\"" + base + "/emkit/beacons?apiKey=\","
                + "\"gimbalAPIKey\":\"" + gimbalKey + "\",\"sonicAPIKey\":\"0\",\"beacon_services_flag\":\"ON\","
                + "\"gimbal_flag\":\"OFF\",\"sonic_flag\":\"OFF\",\"custom_optin\":\"OFF\"}");
    }

    /** One card by card_id, or every card with list=1. */
    static void card(HttpExchange ex) throws IOException {
        Map<String, String> q = StubServer.params(ex.getRequestURI().getRawQuery());
        String all = StubServer.resource("plugin/cards.json");
        if (q.containsKey("list")) {
            StubServer.send(ex, 200, "application/json", all);
            return;
        }
        Matcher m = Pattern.compile("\\{\"cardId\":\"" + Pattern.quote(q.getOrDefault("card_id", "")) + "\".*?\\}(?=,\\n|\\n\\])")
                .matcher(all);
        if (m.find()) {
            StubServer.send(ex, 200, "application/json", "{\"card\":" + m.group() + "}");
        } else {
            StubServer.send(ex, 404, "application/json", "{\"error\":\"no card\"}");
        }
    }
}
