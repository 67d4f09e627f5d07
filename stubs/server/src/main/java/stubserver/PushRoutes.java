/*
 * Stand-in for the live-score (live activities) service beside the app's configuration server
 * (config_base_url): GET /boot/Config/LiveActivities answers the games it keeps (first loaded from
 * stubserver/push/liveactivities.json), and POST /boot/LiveActivities/Register records a device's
 * push token for the tags (activity ids) it names, answering which of them are known games.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

final class PushRoutes {

    private static JsonObject games;
    /** Device id to its registration (token and tags). */
    private static final Map<String, JsonObject> REGISTRATIONS = new LinkedHashMap<>();

    private PushRoutes() {
    }

    static void install(StubServer s) {
        s.route("/boot/Config/LiveActivities", ex -> {
            if (!"GET".equals(ex.getRequestMethod())) {
                StubServer.send(ex, 405, "text/plain", "Live activities are read with GET.");
                return;
            }
            StubServer.send(ex, 200, "application/json", games().toString());
        });
        s.route("/boot/LiveActivities/Register", ex -> {
            JsonObject request;
            try {
                request = JsonParser.parseString(StubServer.body(ex)).getAsJsonObject();
            } catch (RuntimeException e) {
                StubServer.send(ex, 400, "text/plain", "The registration is not JSON.");
                return;
            }
            String token = string(request, "token");
            String device = string(request, "id");
            if (!"POST".equals(ex.getRequestMethod()) || token.isEmpty() || device.isEmpty()) {
                StubServer.send(ex, 400, "text/plain", "A registration is a POST with the device id and its push token.");
                return;
            }
            JsonArray known = new JsonArray();
            for (String tag : string(request, "tags").split(",")) {
                for (JsonElement game : games().getAsJsonArray("LiveActivities")) {
                    if (string(game.getAsJsonObject(), "Id").equals(tag)) known.add(tag);
                }
            }
            synchronized (REGISTRATIONS) {
                REGISTRATIONS.put(device, request);
            }
            JsonObject answer = new JsonObject();
            answer.add("registered", known);
            StubServer.send(ex, 200, "application/json", answer.toString());
        });
    }

    private static synchronized JsonObject games() {
        if (games == null) games = JsonParser.parseString(StubServer.resource("push/liveactivities.json")).getAsJsonObject();
        return games;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }
}
