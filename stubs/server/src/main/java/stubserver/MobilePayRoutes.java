/*
 * Stand-in for the mobile-pay back ends: the customer server (login, PIN reset) and the payments
 * server (app config, balance, card profiles, offers, payment codes, transactions). The payments
 * server is a billing service, so this is a plain stand-in: it keeps each card's encrypted data as
 * given without reading it, and lists, deletes and sets the default card from its own state. A
 * customer's balance is what was granted or paid to them, and nothing ever is, so it is zero. It
 * never completes a payment: each payment code it is asked about is declined, and the attempt,
 * with the offers and tip the code carries, goes into the customer's transactions. Served under
 * /mobilepay/customer/ and /mobilepay/payments/, with the help page at /mobilepay/help; the app's
 * URL settings point there.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import org.hashids.Hashids;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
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
    private static final AtomicInteger NEXT_TRANSACTION_ID = new AtomicInteger(1);
    /** The salt the app encodes its payment codes with. */
    private static final Hashids QR_CODES = new Hashids("HASHIDS_SALT_PLACEHOLDER");
    /** A payment code is valid this long after the time it carries (the app shows it for 60 s). */
    private static final long CODE_LIFETIME_SECONDS = 90;
    private static final String CURRENCY = "USD";

    static final class User {
        final int hashId = NEXT_HASH_ID.incrementAndGet();
        volatile boolean resetRequested;
        final List<Card> cards = new ArrayList<>();
        final JsonArray tokens = JsonParser.parseString(StubServer.resource("mobilepay/tokens.json")).getAsJsonArray();
        /** The answer given for each payment code, by code. */
        final Map<String, JsonObject> codes = new ConcurrentHashMap<>();
        final List<JsonObject> transactions = new ArrayList<>();
        /** Complimentary balances granted to the customer and money preloaded: none. */
        final JsonArray complimentaryBalances = new JsonArray();
        double preloadAmount;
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
        } else if (call.equals("GET help")) {
            StubServer.send(ex, 200, "text/html", StubServer.resource("mobilepay/help.html"));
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
            case "GET v2/balance": {
                JsonObject out = new JsonObject();
                out.addProperty("currency", CURRENCY);
                out.addProperty("preloadAmount", user.preloadAmount);
                out.add("complimentaryBalances", user.complimentaryBalances);
                json(ex, 200, out);
                break;
            }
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
            case "GET tokens": {
                JsonObject out = new JsonObject();
                out.add("tokens", user.tokens);
                json(ex, 200, out);
                break;
            }
            case "GET transactions":
                paymentCode(ex, user);
                break;
            case "POST v3/transactions":
                transactions(ex, user);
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

    /**
     * The status of a payment code ("ids|tip|offers|", each part Hashids-encoded). A code of this
     * customer is declined once it is read: an expired code, no card on file, or the billing
     * stand-in, which never charges a card. The attempt is kept; asking again gives the same answer.
     */
    private static void paymentCode(HttpExchange ex, User user) throws IOException {
        String code = StubServer.params(ex.getRequestURI().getRawQuery()).getOrDefault("qrCode", "");
        String[] parts = code.split("\\|", -1);
        long[] ids = parts.length == 4 ? QR_CODES.decode(parts[0]) : new long[0];
        if (ids.length != 3) {
            StubServer.send(ex, 400, "text/plain", "unreadable payment code");
            return;
        }
        if (ids[1] != user.hashId) {
            StubServer.send(ex, 403, "text/plain", "");
            return;
        }
        JsonObject answer = user.codes.get(code);
        if (answer == null) {
            String message;
            if (System.currentTimeMillis() / 1000 - ids[2] > CODE_LIFETIME_SECONDS) {
                message = "This code has expired.";
            } else if (defaultCard(user) == null) {
                message = "No payment method on file.";
            } else {
                message = "The card was declined.";
            }
            answer = new JsonObject();
            answer.addProperty("status", "failed");
            answer.addProperty("message", message);
            user.codes.put(code, answer);
            user.transactions.add(0, attempt(user, QR_CODES.decode(parts[1]), QR_CODES.decode(parts[2])));
        }
        json(ex, 200, answer);
    }

    /** A declined attempt: nothing charged; its items are the offers and the tip the code carried. */
    private static JsonObject attempt(User user, long[] tip, long[] offers) {
        JsonArray items = new JsonArray();
        for (long id : offers) {
            for (JsonElement token : user.tokens) {
                if (token.getAsJsonObject().get("id").getAsLong() == id) {
                    items.add(item("token", String.valueOf(id), token.getAsJsonObject().get("name").getAsString(), 0));
                }
            }
        }
        // The tip is [type, amount]: type 1 is an amount in cents, 2 a percentage.
        double tipAmount = tip.length == 2 && tip[0] == 1 ? tip[1] / 100.0 : 0;
        if (tip.length == 2) {
            items.add(item("tip", "tip", tip[0] == 2 ? "Tip " + tip[1] + "%" : "Tip", tipAmount));
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.000000Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject t = new JsonObject();
        t.addProperty("clientTransactionId", "T" + NEXT_TRANSACTION_ID.getAndIncrement());
        t.addProperty("type", 0);
        t.addProperty("amount", tipAmount);
        t.addProperty("date", format.format(new Date()));
        t.addProperty("currency", CURRENCY);
        t.addProperty("event", "");
        t.addProperty("concessionaire", "");
        t.add("items", items);
        t.addProperty("tip", tipAmount);
        t.add("complimentaryBalanceUsage", new JsonArray());
        for (String amount : new String[] {"chargedAmount", "tokenAmount", "donationAmount", "discountAmount", "taxAmount"}) {
            t.addProperty(amount, 0);
        }
        return t;
    }

    private static JsonObject item(String type, String sku, String name, double price) {
        JsonObject item = new JsonObject();
        item.addProperty("unitPrice", price);
        item.addProperty("sku", sku);
        item.addProperty("name", name);
        item.addProperty("quantity", 1);
        item.addProperty("type", type);
        item.addProperty("amount", price);
        return item;
    }

    /** One page of the customer's transactions, newest first. */
    private static void transactions(HttpExchange ex, User user) throws IOException {
        JsonObject body = JsonParser.parseString(StubServer.body(ex)).getAsJsonObject();
        int page = body.has("page") ? body.get("page").getAsInt() : 1;
        int count = body.has("pageRecordCount") ? body.get("pageRecordCount").getAsInt() : 100;
        if (page < 1 || count < 1) {
            StubServer.send(ex, 400, "text/plain", "page and pageRecordCount start at 1");
            return;
        }
        JsonArray list = new JsonArray();
        user.transactions.stream().skip((long) (page - 1) * count).limit(count).forEach(list::add);
        JsonObject out = new JsonObject();
        out.add("list", list);
        json(ex, 200, out);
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
