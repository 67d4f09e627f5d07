/*
 * Stand-in for the mobile-pay back ends: the customer server (login, PIN reset) and the payments
 * server (app config, balance, card profiles). The payments server is a billing service, so this
 * is a plain stand-in: it keeps each card's encrypted data as given without reading it, and lists,
 * deletes and sets the default card from its own state. Served under /mobilepay/customer/ and
 * /mobilepay/payments/; the app's URL settings point there.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class MobilePayRoutes {
    private static final String PREFIX = "/mobilepay/";
    private static final Gson GSON = new Gson();
    private static final JsonObject CONFIG = JsonParser.parseString(StubServer.resource("mobilepay/config.json")).getAsJsonObject();

    private static final Map<String, User> USERS = new ConcurrentHashMap<>();
    private static final Map<String, User> BY_TOKEN = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_HASH_ID = new AtomicInteger(1000);
    private static final AtomicInteger NEXT_CARD_ID = new AtomicInteger(1);

    static final class User {
        final int hashId = NEXT_HASH_ID.incrementAndGet();
        volatile boolean resetRequested;
        final List<Card> cards = new ArrayList<>();
    }

    static final class Card {
        String id;
        String cardNumber;
        String cardType;
        boolean isDefault;
        List<Setting> paymentProfileSettings;
        transient String data;
        transient String refId;
    }

    static final class Setting {
        String paymentProfileId;
        Integer paymentProfileType;
    }

    private MobilePayRoutes() {
    }

    static void install(StubServer s) {
        s.route(PREFIX, MobilePayRoutes::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(PREFIX.length());
        String call = ex.getRequestMethod() + " " + path;
        if (call.startsWith("GET payments/paymentapp/getAppConfig/")) {
            appConfig(ex, path.substring("payments/paymentapp/getAppConfig/".length()));
        } else if (call.equals("POST customer/v2/authentication/login")) {
            login(ex);
        } else if (call.equals("POST customer/customer/resetPin")) {
            resetPin(ex, true);
        } else if (call.equals("POST customer/customer/completeResetPin")) {
            resetPin(ex, false);
        } else if (path.startsWith("payments/")) {
            User user = BY_TOKEN.get(bearer(ex));
            if (user == null) {
                StubServer.send(ex, 401, "text/plain", "");
                return;
            }
            synchronized (user) {
                payments(ex, call.substring(0, call.indexOf(' ') + 1) + path.substring("payments/".length()), user);
            }
        } else {
            StubServer.send(ex, 404, "text/plain", "");
        }
    }

    private static void appConfig(HttpExchange ex, String integrationKey) throws IOException {
        if (!integrationKey.equals(CONFIG.get("integrationKey").getAsString())) {
            StubServer.send(ex, 404, "text/plain", "");
            return;
        }
        JsonObject out = new JsonObject();
        out.add("clientToken", CONFIG.get("clientToken"));
        out.add("configuration", CONFIG.get("configuration"));
        json(ex, 200, out);
    }

    /** Issues a new token for the customer; a PIN reset asked for earlier is reported once. */
    private static void login(HttpExchange ex) throws IOException {
        JsonObject body = JsonParser.parseString(StubServer.body(ex)).getAsJsonObject();
        if (!clientTokenValid(body, "clientToken")) {
            StubServer.send(ex, 401, "text/plain", "");
            return;
        }
        String customer = text(body, "customerClientId");
        if (customer.isEmpty()) {
            StubServer.send(ex, 400, "text/plain", "customerClientId missing");
            return;
        }
        User user = USERS.computeIfAbsent(customer, c -> new User());
        String token = UUID.randomUUID().toString();
        BY_TOKEN.put(token, user);
        JsonObject out = new JsonObject();
        out.addProperty("token", token);
        out.addProperty("hashId", user.hashId);
        out.addProperty("forceResetAuth", user.resetRequested);
        json(ex, 200, out);
    }

    /** resetPin marks the customer's PIN for reset at the next login; completeResetPin clears it. */
    private static void resetPin(HttpExchange ex, boolean requested) throws IOException {
        JsonObject body = JsonParser.parseString(StubServer.body(ex)).getAsJsonObject();
        User user = USERS.get(text(body, "clientCustomerId"));
        if (!clientTokenValid(body, "clientToken") || user == null) {
            StubServer.send(ex, user == null ? 404 : 401, "text/plain", "");
            return;
        }
        user.resetRequested = requested;
        StubServer.send(ex, 200, "text/plain", "");
    }

    private static void payments(HttpExchange ex, String call, User user) throws IOException {
        switch (call) {
            case "GET v2/balance":
                StubServer.send(ex, 200, "application/json", StubServer.resource("mobilepay/balance.json"));
                break;
            case "GET paymentProfiles":
                json(ex, 200, user.cards);
                break;
            case "POST paymentProfiles/v2/create":
                createCard(ex, user);
                break;
            case "DELETE paymentProfiles/multipleProfiles": {
                Set<String> ids = profileIds(ex);
                Card oldDefault = defaultCard(user);
                if (!user.cards.removeIf(c -> ids.contains(c.id))) {
                    StubServer.send(ex, 404, "text/plain", "");
                    return;
                }
                if (oldDefault != null && !user.cards.contains(oldDefault) && !user.cards.isEmpty()) {
                    user.cards.get(0).isDefault = true;
                }
                StubServer.send(ex, 200, "text/plain", "");
                break;
            }
            case "PUT paymentProfiles/setAsDefault": {
                Set<String> ids = profileIds(ex);
                if (user.cards.stream().noneMatch(c -> ids.contains(c.id))) {
                    StubServer.send(ex, 404, "text/plain", "");
                    return;
                }
                user.cards.forEach(c -> c.isDefault = ids.contains(c.id));
                JsonObject out = new JsonObject();
                out.addProperty("missingConfiguration", false);
                json(ex, 200, out);
                break;
            }
            case "GET paymentProfiles/paymentProviderInfo/isAllConfigured":
                json(ex, 200, defaultCard(user) != null);
                break;
            default:
                StubServer.send(ex, 404, "text/plain", "");
        }
    }

    /**
     * Keeps the encrypted card unread. The number shown is a mask ending in the profile id, since
     * only the real processor could read the digits.
     */
    private static void createCard(HttpExchange ex, User user) throws IOException {
        JsonObject body = JsonParser.parseString(StubServer.body(ex)).getAsJsonObject();
        String data = text(body, "data");
        if (data.isEmpty() || !data.matches("[A-Za-z0-9+/=]+")) {
            StubServer.send(ex, 400, "text/plain", "data must be Base64");
            return;
        }
        Card card = new Card();
        card.id = String.valueOf(NEXT_CARD_ID.getAndIncrement());
        card.cardNumber = "XXXXXXXXXXXX" + String.format("%04d", Integer.parseInt(card.id) % 10000);
        card.cardType = "other";
        card.isDefault = defaultCard(user) == null;
        Setting setting = new Setting();
        setting.paymentProfileId = card.id;
        setting.paymentProfileType = 1;
        card.paymentProfileSettings = List.of(setting);
        card.data = data;
        card.refId = text(body, "refId");
        user.cards.add(card);
        json(ex, 200, card);
    }

    private static Card defaultCard(User user) {
        return user.cards.stream().filter(c -> c.isDefault).findFirst().orElse(null);
    }

    private static Set<String> profileIds(HttpExchange ex) throws IOException {
        Set<String> ids = new HashSet<>();
        JsonArray list = JsonParser.parseString(StubServer.body(ex)).getAsJsonArray();
        for (JsonElement e : list) {
            ids.add(text(e.getAsJsonObject(), "paymentProfileId"));
        }
        return ids;
    }

    private static boolean clientTokenValid(JsonObject body, String name) {
        return CONFIG.get("clientToken").getAsString().equals(text(body, name));
    }

    private static String bearer(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7) : "";
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static void json(HttpExchange ex, int status, Object value) throws IOException {
        StubServer.send(ex, status, "application/json", GSON.toJson(value));
    }
}
