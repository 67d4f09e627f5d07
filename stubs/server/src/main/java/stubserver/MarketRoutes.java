/*
 * Stand-in for the marketplace (I Got It) server under /market/: users and access tokens, events,
 * their items, bids, buying, wishlists and watch counts, answered from in-memory state seeded by
 * stubserver/market/data.json. Every reply is a JSON object; errors are {"errors": ["..."]}.
 * Payments are refused unless the user has a card on file (stripes/add_card), which the Stripe
 * stand-in never hands out.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class MarketRoutes {
    static final String PREFIX = "/market/";
    /** A small solid square shown for every photo. */
    private static final byte[] PHOTO = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mNIqO0mCTGMahjVMHw1AAA4WWgQR4yV9gAAAABJRU5ErkJggg==");
    /** Item type ids the client filters by, as the server numbers them. */
    private static final Map<String, String> TYPE_IDS = Map.of(
            "1", "Buy Only", "2", "Bid Only", "5", "Auction", "6", "Raffle", "7", "Discount");

    private final JsonObject company;
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> events = new ArrayList<>();
    private final Map<String, JsonObject> items = new LinkedHashMap<>();
    private final Map<String, Set<String>> wishlists = new LinkedHashMap<>();
    private final Map<String, Set<String>> bidItems = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> requests = new LinkedHashMap<>();
    private final Map<String, List<String>> history = new LinkedHashMap<>();
    private String base;
    private int nextId = 1000;

    private MarketRoutes() {
        JsonObject data = JsonParser.parseString(StubServer.resource("market/data.json")).getAsJsonObject();
        company = data.getAsJsonObject("company");
        data.getAsJsonArray("users").forEach(u -> users.add(u.getAsJsonObject()));
        data.getAsJsonArray("events").forEach(e -> events.add(e.getAsJsonObject()));
        data.getAsJsonArray("items").forEach(i -> items.put(i.getAsJsonObject().get("id").getAsString(), i.getAsJsonObject()));
    }

    static void install(StubServer s) {
        MarketRoutes routes = new MarketRoutes();
        routes.base = s.baseUrl() + PREFIX;
        s.route(PREFIX, ex -> {
            synchronized (routes) {
                routes.handle(ex);
            }
        });
    }

    /** Thrown to answer with an error status and {"errors": [message]}. */
    private static final class Reply extends RuntimeException {
        final int status;

        Reply(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(PREFIX.length());
        if (path.startsWith("photos/")) {
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, PHOTO.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(PHOTO);
            }
            return;
        }
        Map<String, String> p = StubServer.params(ex.getRequestURI().getRawQuery());
        String body = StubServer.body(ex);
        if (body.trim().startsWith("{")) {
            JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e ->
                    p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
        } else {
            p.putAll(StubServer.params(body));
        }
        JsonObject reply;
        int status = 200;
        try {
            reply = answer(ex.getRequestMethod(), path, p);
        } catch (Reply r) {
            status = r.status;
            reply = errors(r.getMessage());
        }
        StubServer.send(ex, status, "application/json", reply.toString());
    }

    private JsonObject answer(String method, String path, Map<String, String> p) {
        if (path.startsWith("event_items/") && path.endsWith("/buy.json")) {
            return buy(user(p), item(path.substring("event_items/".length(), path.length() - "/buy.json".length())), p);
        }
        switch (path) {
            case "companies/get_company.json":
                return with("company", company);
            case "users/initialize.json":
                return with("user", json(initialize(p)));
            case "users/login.json":
                return with("user", json(login(p)));
            case "users/signup.json":
                return with("user", json(signUp(p)));
            case "users/profile.json":
                return with("user", json(user(p)));
            case "users/reset_password.json":
                if (findByEmail(p.get("email")) == null) throw new Reply(404, "No account with this e-mail address.");
                return with("message", "Password reset instructions were sent.");
            case "users/shipping_address.json": {
                JsonObject user = user(p);
                JsonObject address = new JsonObject();
                for (String key : new String[]{"address_1", "address_2", "city", "state", "zip", "country"}) {
                    address.addProperty(key, p.getOrDefault(key, ""));
                }
                user.add("shipping_address", address);
                return with("user", json(user));
            }
            case "users/update_device_token.json":
                user(p).addProperty("fcm_token", p.get("fcm_token"));
                return with("user", json(user(p)));
            case "users/enable_disable_notifications.json": {
                JsonObject user = user(p);
                user.addProperty("notification_enabled", "true".equals(p.get("notification_enabled")));
                user.addProperty("emails_enabled", "true".equals(p.get("emails_enabled")));
                return with("user", json(user));
            }
            case "users/delete_user_account.json":
                users.remove(user(p));
                return new JsonObject();
            case "users/users_total_points.json": {
                user(p);
                JsonObject points = new JsonObject();
                for (String key : new String[]{"points_balance", "points_earned", "points_expired", "points_expiring_end_of_month", "points_redeemed"}) {
                    points.addProperty(key, 0);
                }
                return with("loyalty_points", array(points));
            }
            case "users/leaderboard.json":
                return with("top_users", new JsonArray());
            case "users/user_activity_history.json": {
                JsonArray list = new JsonArray();
                for (String line : history.getOrDefault(id(user(p)), List.of())) list.add(with("content", line));
                return with("activity_history", list);
            }
            case "users/user_bid_event_items.json":
                return with("users", itemList(bidItems.getOrDefault(id(user(p)), Set.of()), p));
            case "users/user_marketplace_owned_items.json":
            case "market_place/items.json":
                return with("event_items", new JsonArray());
            case "market_place/my_items.json":
                user(p);
                return with("market_place", new JsonArray());
            case "market_place/transaction_history.json":
                return with("transactions", new JsonArray());
            case "market_place/is_owner.json":
                return with("is_owner", false);
            case "events.json": {
                JsonArray list = new JsonArray();
                for (JsonObject event : events) list.add(event(event));
                return with("events", list);
            }
            case "event_items.json":
                return eventItems(p);
            case "event_items/event_item_filters.json":
                return filters(p.get("event_id"));
            case "event_items/event_item_id.json":
                return with("event_item", itemJson(item(p.get("event_item_id")), p));
            case "event_items/increase_watch_count.json": {
                JsonObject item = item(p.get("event_item_id"));
                item.addProperty("watch_count", String.valueOf(item.get("watch_count").getAsInt() + 1));
                return with("event_items", new JsonArray());
            }
            case "event_items/add_to_wishlist.json":
                wishlist(user(p)).add(item(p.get("event_item_id")).get("id").getAsString());
                return with("event_items", itemList(wishlist(user(p)), p));
            case "event_items/remove_from_wishlist.json":
                wishlist(user(p)).remove(p.get("event_item_id"));
                return with("event_items", itemList(wishlist(user(p)), p));
            case "event_items/wishlists.json":
                return with("event_items", itemList(wishlist(user(p)), p));
            case "event_items/point_items.json":
            case "raffles/open_giveaway_items.json":
            case "raffles/sold_giveaway_items.json":
                return with("event_items", new JsonArray());
            case "bids/new.json":
                return bid(user(p), item(p.get("event_item_id")), p.get("price"));
            case "bids/max_bid.json":
            case "bids/reserve_price.json":
            case "bids/allow_buy_now.json":
            case "auction_users/new.json":
            case "raffles/new.json":
            case "user_discounts/user_discount.json":
                return enter(user(p), item(p.get("event_item_id")), path);
            case "requests.json": {
                String type = TYPE_IDS.get(p.getOrDefault("event_item_type_id", ""));
                JsonArray list = new JsonArray();
                for (JsonObject request : requests.getOrDefault(id(user(p)), List.of())) {
                    String itemType = request.getAsJsonObject("event_item").getAsJsonObject("short_event_item").get("item_type").getAsString();
                    if (type == null || type.equals(itemType)) list.add(request);
                }
                return with("requests", list);
            }
            case "stripes/credit_balance.json":
                user(p);
                return with("credit_balance", 0);
            case "stripes/ephemeral_keys.json": {
                JsonObject key = new JsonObject();
                key.addProperty("id", "ephkey_" + id(user(p)));
                key.addProperty("object", "ephemeral_key");
                key.addProperty("secret", "ek_stand_in_" + id(user(p)));
                key.addProperty("created", now());
                key.addProperty("expires", now() + 3600);
                key.addProperty("livemode", false);
                JsonObject customer = new JsonObject();
                customer.addProperty("type", "customer");
                customer.addProperty("id", "cus_" + id(user(p)));
                key.add("associated_objects", array(customer));
                return key;
            }
            case "stripes/add_card.json": {
                JsonObject user = user(p);
                if (p.getOrDefault("stripe_token", "").isEmpty()) throw new Reply(422, "A card token is required.");
                user.addProperty("stripe_customer_id", "cus_" + id(user));
                return with("user", json(user));
            }
            case "zendesk/request.json":
                user(p);
                return with("message", "Your request was sent.");
            default:
                throw new Reply(404, "Not found: " + method + " " + path);
        }
    }

    // ---- users ----

    private JsonObject user(Map<String, String> p) {
        String token = p.get("access_token");
        for (JsonObject user : users) {
            if (token != null && user.has("access_token") && token.equals(user.get("access_token").getAsString())) return user;
        }
        throw new Reply(401, "Please log in to continue.");
    }

    private JsonObject findByEmail(String email) {
        for (JsonObject user : users) {
            if (user.get("email").getAsString().equalsIgnoreCase(String.valueOf(email))) return user;
        }
        return null;
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject user = findByEmail(p.get("email"));
        if (user == null || !user.has("password") || !user.get("password").getAsString().equals(p.get("password"))) {
            throw new Reply(401, "Invalid e-mail or password.");
        }
        return session(user);
    }

    private JsonObject signUp(Map<String, String> p) {
        if (p.getOrDefault("email", "").isEmpty() || p.getOrDefault("password", "").isEmpty()) {
            throw new Reply(422, "E-mail and password are required.");
        }
        if (findByEmail(p.get("email")) != null) throw new Reply(422, "This e-mail address is already registered.");
        JsonObject user = newUser(p);
        user.addProperty("password", p.get("password"));
        return session(user);
    }

    /** The host app's signed-in fan: found by e-mail, or registered on first sight. */
    private JsonObject initialize(Map<String, String> p) {
        if (p.getOrDefault("email", "").isEmpty()) throw new Reply(422, "An e-mail address is required.");
        JsonObject user = findByEmail(p.get("email"));
        if (user == null) user = newUser(p);
        for (String key : new String[]{"first_name", "last_name", "telephone_number"}) {
            if (p.containsKey(key)) user.addProperty(key, p.get(key));
        }
        if (p.containsKey("dob")) user.addProperty("dob", Long.parseLong(p.get("dob")));
        return session(user);
    }

    private JsonObject newUser(Map<String, String> p) {
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(nextId++));
        user.addProperty("email", p.get("email"));
        user.addProperty("user_name", p.get("email").split("@")[0]);
        user.addProperty("first_name", p.getOrDefault("first_name", ""));
        user.addProperty("last_name", p.getOrDefault("last_name", ""));
        user.addProperty("created_at", now());
        user.addProperty("notification_enabled", true);
        user.addProperty("emails_enabled", true);
        users.add(user);
        return user;
    }

    private JsonObject session(JsonObject user) {
        user.addProperty("access_token", UUID.randomUUID().toString());
        return user;
    }

    /** The user as the client sees it: no password, a photo, and the stored fields. */
    private JsonObject json(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        copy.add("photo", with("photo", photo("user")));
        return copy;
    }

    private Set<String> wishlist(JsonObject user) {
        return wishlists.computeIfAbsent(id(user), k -> new LinkedHashSet<>());
    }

    // ---- events and items ----

    private JsonObject event(JsonObject event) {
        JsonObject copy = event.deepCopy();
        copy.add("photo", with("photo", photo(event.get("photo").getAsString())));
        JsonObject venue = copy.getAsJsonObject("venue");
        venue.add("photo", with("photo", photo(venue.get("photo").getAsString())));
        return copy;
    }

    private JsonObject item(String id) {
        JsonObject item = id == null ? null : items.get(id);
        if (item == null) throw new Reply(404, "This item does not exist.");
        return item;
    }

    /** An item as one user sees it: photos expanded and the wishlist flag set. */
    private JsonObject itemJson(JsonObject item, Map<String, String> p) {
        JsonObject copy = item.deepCopy();
        JsonArray photos = new JsonArray();
        for (JsonElement name : item.getAsJsonObject("item").getAsJsonArray("photos")) {
            photos.add(with("photo", with("photo", photo(name.getAsString()))));
        }
        copy.getAsJsonObject("item").add("photos", photos);
        boolean wished = false;
        try {
            wished = wishlist(user(p)).contains(item.get("id").getAsString());
        } catch (Reply anonymous) {
            // Items are public; only the wishlist flag needs a user.
        }
        copy.addProperty("is_wishlist", wished);
        return copy;
    }

    private JsonArray itemList(Iterable<String> ids, Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (String id : ids) list.add(itemJson(items.get(id), p));
        return list;
    }

    private JsonObject eventItems(Map<String, String> p) {
        String type = TYPE_IDS.get(p.getOrDefault("item_type_id", ""));
        List<String> ids = new ArrayList<>();
        for (JsonObject item : items.values()) {
            if (!item.get("event_id").getAsString().equals(p.get("event_id"))) continue;
            if (type != null && !type.equals(item.get("item_type").getAsString())) continue;
            if (!matches(p.get("auction_type"), item.get("auction_type"))) continue;
            if (!matches(p.get("category"), item.getAsJsonObject("item").get("category"))) continue;
            ids.add(item.get("id").getAsString());
        }
        int perPage = Math.max(1, intParam(p, "per_page", 20));
        int page = Math.max(1, intParam(p, "page_no", 1));
        int pages = Math.max(1, (ids.size() + perPage - 1) / perPage);
        List<String> pageIds = ids.subList(Math.min(ids.size(), (page - 1) * perPage), Math.min(ids.size(), page * perPage));
        JsonObject pagination = new JsonObject();
        pagination.addProperty("current_page", page);
        pagination.addProperty("next_page", page < pages ? page + 1 : -1);
        pagination.addProperty("prev_page", page > 1 ? page - 1 : -1);
        pagination.addProperty("total_count", ids.size());
        pagination.addProperty("total_pages", pages);
        JsonObject reply = with("event_items", itemList(pageIds, p));
        reply.add("pagination", pagination);
        return reply;
    }

    private static boolean matches(String wanted, JsonElement value) {
        return wanted == null || wanted.isEmpty() || "null".equals(wanted) || (value != null && wanted.equals(value.getAsString()));
    }

    private JsonObject filters(String eventId) {
        Set<String> auctionTypes = new LinkedHashSet<>();
        Set<String> categories = new LinkedHashSet<>();
        for (JsonObject item : items.values()) {
            if (!item.get("event_id").getAsString().equals(eventId)) continue;
            if (item.has("auction_type")) auctionTypes.add(item.get("auction_type").getAsString());
            categories.add(item.getAsJsonObject("item").get("category").getAsString());
        }
        JsonObject filters = new JsonObject();
        filters.add("auction_types", strings(auctionTypes));
        filters.add("categories", strings(categories));
        filters.add("players", new JsonArray());
        filters.add("teams", new JsonArray());
        return with("filters", filters);
    }

    // ---- transactions ----

    /** A bid must beat the current bid, or reach the starting price when there is none. */
    private JsonObject bid(JsonObject user, JsonObject item, String priceText) {
        if (!"Bid Only".equals(item.get("item_type").getAsString())) throw new Reply(422, "This item takes no bids.");
        if (!"open".equals(item.get("status").getAsString())) throw new Reply(422, "Bidding on this item has closed.");
        double price;
        try {
            price = Double.parseDouble(priceText);
        } catch (RuntimeException e) {
            throw new Reply(422, "The bid amount is not a number.");
        }
        JsonObject current = item.getAsJsonObject("current_bid");
        if (current.has("price")) {
            double currentPrice = current.get("price").getAsDouble();
            if (price <= currentPrice) {
                throw new Reply(422, String.format("Your bid must be higher than the current bid of $%.2f.", currentPrice));
            }
        } else if (price < item.get("price").getAsDouble()) {
            throw new Reply(422, String.format("Your bid must be at least the starting price of $%.2f.", item.get("price").getAsDouble()));
        }
        JsonObject bid = new JsonObject();
        bid.addProperty("id", String.valueOf(nextId++));
        bid.addProperty("item_id", item.get("id").getAsString());
        bid.addProperty("price", price);
        bid.addProperty("status", "open");
        bid.addProperty("created_at", now());
        bid.addProperty("current_bid_number", current.has("current_bid_number") ? current.get("current_bid_number").getAsInt() + 1 : 1);
        bid.add("user", json(user));
        item.add("current_bid", bid);
        bidItems.computeIfAbsent(id(user), k -> new LinkedHashSet<>()).add(item.get("id").getAsString());
        log(user, String.format("You bid $%.2f on %s", price, title(item)));
        JsonObject reply = with("bid", bid);
        reply.addProperty("item_status", "open");
        return reply;
    }

    /** Buying charges the card on file: without one the payment is refused. */
    private JsonObject buy(JsonObject user, JsonObject item, Map<String, String> p) {
        if (!"Buy Only".equals(item.get("item_type").getAsString())) throw new Reply(422, "This item is not for sale.");
        if (item.get("quantity").getAsInt() <= 0) throw new Reply(422, "All items sold!");
        if (!user.has("stripe_customer_id") || user.get("stripe_customer_id").isJsonNull()) {
            throw new Reply(402, "Payment refused: no payment method on file.");
        }
        item.addProperty("quantity", item.get("quantity").getAsInt() - 1);
        JsonObject request = new JsonObject();
        request.addProperty("id", String.valueOf(nextId++));
        request.addProperty("created_at", now());
        request.addProperty("status", "paid");
        request.addProperty("pickup_from_venue", "true".equals(p.get("pickup_from_venue")));
        request.addProperty("item_price", item.get("price").getAsDouble());
        request.add("event_item", with("short_event_item", itemJson(item, p)));
        requests.computeIfAbsent(id(user), k -> new ArrayList<>()).add(request);
        log(user, "You bought " + title(item));
        return with("payment", with("request_id", request.get("id").getAsString()));
    }

    /** Entries, claims and standing bids: recorded for the user and acknowledged. */
    private JsonObject enter(JsonObject user, JsonObject item, String path) {
        if (!"open".equals(item.get("status").getAsString())) throw new Reply(422, "This item has closed.");
        String action = path.substring(0, path.length() - ".json".length());
        log(user, action + ": " + title(item));
        JsonObject reply = with("message", "Done.");
        reply.addProperty("event_item_id", item.get("id").getAsString());
        return reply;
    }

    // ---- helpers ----

    private void log(JsonObject user, String line) {
        history.computeIfAbsent(id(user), k -> new ArrayList<>()).add(0, line);
    }

    private static String id(JsonObject user) {
        return user.get("id").getAsString();
    }

    private static String title(JsonObject item) {
        return item.getAsJsonObject("item").get("title").getAsString();
    }

    private JsonObject photo(String name) {
        JsonObject photo = new JsonObject();
        photo.addProperty("url", base + "photos/" + name + ".png");
        photo.add("medium", with("url", base + "photos/" + name + ".png"));
        photo.add("thumb", with("url", base + "photos/" + name + ".png"));
        return photo;
    }

    private static int intParam(Map<String, String> p, String key, int fallback) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static JsonObject errors(String message) {
        JsonArray list = new JsonArray();
        list.add(message);
        JsonObject o = new JsonObject();
        o.add("errors", list);
        return o;
    }

    private static JsonObject with(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonElement) o.add(key, (JsonElement) value);
        else if (value instanceof Number) o.addProperty(key, (Number) value);
        else if (value instanceof Boolean) o.addProperty(key, (Boolean) value);
        else o.addProperty(key, String.valueOf(value));
        return o;
    }

    private static JsonArray array(JsonElement element) {
        JsonArray list = new JsonArray();
        list.add(element);
        return list;
    }

    private static JsonArray strings(Iterable<String> values) {
        JsonArray list = new JsonArray();
        values.forEach(list::add);
        return list;
    }
}
