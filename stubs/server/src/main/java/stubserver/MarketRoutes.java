/*
 * Stand-in for the marketplace (I Got It) server under /market/: users and access tokens, events,
 * their items, bids, buying, wishlists, watch counts, wins of closed items, points, resale and the
 * transaction ledger, profiles with favourite sports and teams, answered from in-memory state seeded by stubserver/market/data.json. Every
 * reply is a JSON object; errors are {"errors": ["..."]}. Bids, purchases, entries and claims are
 * refused unless the user has a card on file (stripes/add_card), which the Stripe stand-in never
 * hands out and no seeded account holds; a won item whose winner has no card awaits payment.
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
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Serves the marketplace routes under /market/ from one in-memory instance that is built from
 * market/data.json when install runs, with every request handled while holding that instance's
 * lock, so the maps and lists are only changed one request at a time. A request under photos/ gets
 * the same PNG bytes back. Any other request has its query, JSON or form body merged into one
 * parameter map. The request then goes to answer, which first closes the items whose time is up
 * and then dispatches on the exact path. Failures are thrown as Reply and turned into their status
 * and error body by handle.
 */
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
    /** The sports and teams that fans pick favourites from. */
    private final Map<String, JsonObject> sports = new LinkedHashMap<>();
    private final Map<String, JsonObject> teams = new LinkedHashMap<>();
    private final Map<String, Set<String>> wishlists = new LinkedHashMap<>();
    private final Map<String, Set<String>> bidItems = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> requests = new LinkedHashMap<>();
    private final Map<String, List<String>> history = new LinkedHashMap<>();
    /** Every bid placed: user_id, item_id, price, created_at. */
    private final List<JsonObject> bids = new ArrayList<>();
    /** Ownership changes of items with a SKU, newest last. */
    private final List<JsonObject> transactions = new ArrayList<>();
    private final Random random = new Random();
    private String base;
    private int nextId = 1000;

    private MarketRoutes() {
        JsonObject data = JsonParser.parseString(StubServer.resource("market/data.json")).getAsJsonObject();
        company = data.getAsJsonObject("company");
        data.getAsJsonArray("users").forEach(u -> users.add(u.getAsJsonObject()));
        data.getAsJsonArray("events").forEach(e -> events.add(e.getAsJsonObject()));
        data.getAsJsonArray("items").forEach(i -> items.put(i.getAsJsonObject().get("id").getAsString(), i.getAsJsonObject()));
        data.getAsJsonArray("bids").forEach(b -> bids.add(b.getAsJsonObject()));
        data.getAsJsonArray("sports").forEach(x -> sports.put(x.getAsJsonObject().get("id").getAsString(), x.getAsJsonObject()));
        data.getAsJsonArray("teams").forEach(x -> teams.put(x.getAsJsonObject().get("id").getAsString(), x.getAsJsonObject()));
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

        final JsonObject body;

        Reply(int status, String message) {
            this(status, errors(message));
        }

        Reply(int status, JsonObject body) {
            super(body.toString());
            this.status = status;
            this.body = body;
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
            reply = r.body;
        }
        StubServer.send(ex, status, "application/json", reply.toString());
    }

    private JsonObject answer(String method, String path, Map<String, String> p) {
        closeDueItems();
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
            case "users/update.json":
                return with("user", json(update(user(p), JsonParser.parseString(p.getOrDefault("user", "{}")).getAsJsonObject())));
            case "sport.json":
                return with("sports", favourites(sports.values(), null));
            case "team.json":
                return with("teams", favourites(teams.values(), p.get("sport_id")));
            case "sport/favourites.json":
                return with("sports", favourites(picked(user(p), "sport_ids", sports), null));
            case "team/favourites.json":
                return with("teams", favourites(picked(user(p), "team_ids", teams), null));
            case "sport/favourite.json":
            case "sport/un_favourite.json":
                return with("user", json(favour(user(p), "sport_ids", sports, p.get("sport_ids"), !path.contains("un_"))));
            case "team/favourite.json":
            case "team/un_favourite.json":
                return with("user", json(favour(user(p), "team_ids", teams, p.get("team_ids"), !path.contains("un_"))));
            case "users/reset_password.json":
                // This only checks that the address is registered. No e-mail is sent here,
                // although the reply says instructions were.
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
                JsonObject user = user(p);
                JsonObject points = new JsonObject();
                points.addProperty("points_balance", pointsEarned(user, 0) - pointsRedeemed(user));
                points.addProperty("points_earned", pointsEarned(user, 0));
                points.addProperty("points_expired", 0);
                points.addProperty("points_expiring_end_of_month", 0);
                points.addProperty("points_redeemed", pointsRedeemed(user));
                return with("loyalty_points", array(points));
            }
            case "users/leaderboard.json":
                return leaderboard();
            case "users/user_activity_history.json": {
                JsonArray list = new JsonArray();
                for (String line : history.getOrDefault(id(user(p)), List.of())) list.add(with("content", line));
                return with("activity_history", list);
            }
            case "users/user_bid_event_items.json":
                return with("users", itemList(bidItems.getOrDefault(id(user(p)), Set.of()), p));
            case "users/user_marketplace_owned_items.json": {
                String seller = id(user(p));
                return with("event_items", itemList(ids(item -> seller.equals(string(item, "seller_id"))), p));
            }
            case "market_place/items.json":
                return with("event_items", itemList(ids(item -> item.has("seller_id") && isOpen(item)), p));
            case "market_place/my_items.json": {
                JsonArray list = new JsonArray();
                for (JsonObject request : requests.getOrDefault(id(user(p)), List.of())) {
                    if (owns(request) && shortItem(request).getAsJsonObject("item").has("digital_item")) list.add(request);
                }
                return with("market_place", list);
            }
            case "market_place/transaction_history.json":
                return transactionHistory(p);
            case "market_place/is_owner.json":
                return with("is_owner", ownedRequest(user(p), "sku_id", p.get("sku_id")) != null);
            case "market_place/resale.json":
                return resale(user(p), p);
            case "market_place/claim_utility.json": {
                JsonObject request = ownedRequest(user(p), "event_item_id", p.get("event_item_id"));
                if (request == null) throw new Reply(422, "You do not own this item.");
                if (request.has("is_claimed") && request.get("is_claimed").getAsBoolean()) throw new Reply(422, "This utility was already claimed.");
                request.addProperty("is_claimed", true);
                log(user(p), "You claimed the utility of " + title(shortItem(request)));
                return with("request", request);
            }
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
                return with("event_items", itemList(ids(item -> isOpen(item) && item.has("is_point_purchase_item")), p));
            case "raffles/open_giveaway_items.json":
                return with("event_items", itemList(ids(item -> isOpen(item) && "Raffle".equals(string(item, "item_type"))), p));
            case "raffles/sold_giveaway_items.json": {
                String winner = string(user(p), "user_name");
                return with("event_items", itemList(ids(item -> "Raffle".equals(string(item, "item_type"))
                        && item.has("winners") && item.get("winners").toString().contains("\"" + winner + "\"")), p));
            }
            case "event_items/instant_reveal_now.json":
                return reveal(request(user(p), p.get("request_id")));
            case "event_items/instant_ship_surprise.json": {
                JsonObject user = user(p);
                JsonObject request = request(user, p.get("request_id"));
                if ("credited".equals(string(request, "status"))) throw new Reply(422, "This box was returned for credit.");
                if (!user.has("shipping_address") || user.get("shipping_address").isJsonNull()) throw new Reply(422, "Please add a shipping address first.");
                request.add("ship_to", shipTo(user, "shipped"));
                log(user, "Your mystery box ships: " + title(shortItem(request)));
                return with("request", request);
            }
            case "event_items/mystery_credit_balance.json": {
                JsonObject user = user(p);
                JsonObject request = request(user, p.get("request_id"));
                if (!"paid".equals(string(request, "status"))) throw new Reply(422, "This box can no longer be returned for credit.");
                JsonObject prize = reveal(request);
                request.addProperty("status", "credited");
                request.add("ship_to", shipTo(user, "returned_for_credit"));
                user.addProperty("credit_balance", credit(user) + prize.get("credit_points").getAsDouble());
                log(user, "You returned " + title(prize) + " for credit");
                return prize;
            }
            case "bids/new.json":
                return bid(paying(user(p)), item(p.get("event_item_id")), p.get("price"));
            case "bids/max_bid.json":
            case "bids/reserve_price.json":
            case "bids/allow_buy_now.json":
            case "auction_users/new.json":
            case "raffles/new.json":
            case "user_discounts/user_discount.json":
                return enter(paying(user(p)), item(p.get("event_item_id")), path, p);
            case "requests/reclaim_event_item.json":
                return reclaim(user(p), p);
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
                return with("credit_balance", (int) credit(user(p)));
            case "stripes/stripe_connect.json":
                return with("user", json(stripeConnect(user(p), p)));
            // The key is built locally from the user's id, with livemode false and an expiry an
            // hour after now. No key is requested from Stripe.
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
                // Any non-empty stripe_token passes here without being checked with Stripe. The
                // stored customer id is made from the user's own id, not taken from a card.
                if (p.getOrDefault("stripe_token", "").isEmpty()) throw new Reply(422, "A card token is required.");
                user.addProperty("stripe_customer_id", "cus_" + id(user));
                return with("user", json(user));
            }
            // This only checks that the caller is logged in. The request text is not sent
            // anywhere.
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

    /** The user as the client sees it: no password, a photo, the favourites, and the stored fields. */
    private JsonObject json(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        copy.remove("sport_ids");
        copy.remove("team_ids");
        JsonObject photo = photo("user");
        if (user.has("photo_url")) {
            for (JsonObject size : new JsonObject[]{photo, photo.getAsJsonObject("medium"), photo.getAsJsonObject("thumb")}) {
                size.add("url", user.get("photo_url"));
            }
        }
        copy.add("photo", with("photo", photo));
        copy.add("sports", favourites(picked(user, "sport_ids", sports), null));
        copy.add("teams", favourites(picked(user, "team_ids", teams), null));
        return copy;
    }

    /** The profile fields that the user changed; empty ones are not sent. */
    private JsonObject update(JsonObject user, JsonObject changes) {
        for (String key : new String[]{"first_name", "last_name", "telephone_number", "country"}) {
            if (changes.has(key)) {
                if (changes.get(key).getAsString().trim().isEmpty()) throw new Reply(422, key.replace('_', ' ') + " can't be blank.");
                user.add(key, changes.get(key));
            }
        }
        if (changes.has("dob")) user.addProperty("dob", changes.get("dob").getAsLong());
        if (changes.has("remote_photo_url")) user.add("photo_url", changes.get("remote_photo_url"));
        return user;
    }

    private List<JsonObject> picked(JsonObject user, String key, Map<String, JsonObject> catalog) {
        List<JsonObject> list = new ArrayList<>();
        if (user.has(key)) user.getAsJsonArray(key).forEach(id -> list.add(catalog.get(id.getAsString())));
        return list;
    }

    /** Adds the comma-separated ids to the user's favourites, or takes them away. */
    private JsonObject favour(JsonObject user, String key, Map<String, JsonObject> catalog, String ids, boolean add) {
        Set<String> chosen = new LinkedHashSet<>();
        for (JsonObject x : picked(user, key, catalog)) chosen.add(x.get("id").getAsString());
        for (String id : String.valueOf(ids).split(",")) {
            if (id.trim().isEmpty() || "null".equals(id)) continue;
            if (!catalog.containsKey(id.trim())) throw new Reply(404, "Unknown id " + id.trim() + ".");
            if (add) chosen.add(id.trim());
            else chosen.remove(id.trim());
        }
        user.add(key, strings(chosen));
        return user;
    }

    /** Sports or teams (of one sport when given) with their selected and unselected logos. */
    private JsonArray favourites(Iterable<JsonObject> list, String sportId) {
        JsonArray out = new JsonArray();
        for (JsonObject x : list) {
            if (sportId != null && !sportId.isEmpty() && !sportId.equals(string(x, "sport_id"))) continue;
            JsonObject copy = x.deepCopy();
            copy.add("selected_photo", with("selected_photo", photo(x.get("photo").getAsString())));
            copy.add("unselected_photo", with("unselected_photo", photo(x.get("photo").getAsString() + "_off")));
            out.add(copy);
        }
        return out;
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
            if (!item.get("event_id").getAsString().equals(p.get("event_id")) || !isOpen(item)) continue;
            if (type != null && !type.equals(item.get("item_type").getAsString())) continue;
            if (!matches(p.get("auction_type"), item.get("auction_type"))) continue;
            if (!matches(p.get("category"), item.getAsJsonObject("item").get("category"))) continue;
            ids.add(item.get("id").getAsString());
        }
        // The app's sort choices; none (featured first) keeps the order the items were listed in.
        String sort = p.getOrDefault("sort_filter", "");
        if (sort.startsWith("Price")) {
            Comparator<String> byPrice = Comparator.comparingDouble(id -> currentPrice(items.get(id)));
            ids.sort(sort.equals("Price Desc") ? byPrice.reversed() : byPrice);
        } else if (sort.equals("Time Asc")) {
            ids.sort(Comparator.comparingLong(id -> items.get(id).get("closes_at").getAsLong()));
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
        JsonObject record = new JsonObject();
        record.addProperty("user_id", id(user));
        record.addProperty("item_id", item.get("id").getAsString());
        record.addProperty("price", price);
        record.addProperty("created_at", now());
        bids.add(record);
        bidItems.computeIfAbsent(id(user), k -> new LinkedHashSet<>()).add(item.get("id").getAsString());
        log(user, String.format("You bid $%.2f on %s", price, title(item)));
        JsonObject reply = with("bid", bid);
        reply.addProperty("item_status", "open");
        return reply;
    }

    /**
     * Buying charges the card on file, or the points balance for a points item; without either
     * the payment is refused. A resale listing passes the item on from its seller.
     */
    private JsonObject buy(JsonObject user, JsonObject item, Map<String, String> p) {
        if (!"Buy Only".equals(item.get("item_type").getAsString()) || !isOpen(item)) throw new Reply(422, "This item is not for sale.");
        if (item.get("quantity").getAsInt() <= 0) throw new Reply(422, "All items sold!");
        double price = item.get("price").getAsDouble();
        if (item.has("is_point_purchase_item")) {
            if (pointsEarned(user, 0) - pointsRedeemed(user) < item.get("purchase_points").getAsInt()) throw new Reply(422, "You do not have enough points for this item.");
        } else {
            paying(user);
        }
        item.addProperty("quantity", item.get("quantity").getAsInt() - 1);
        if (item.has("seller_id")) {
            JsonObject sold = ownedRequest(userById(string(item, "seller_id")), "sku_id", string(item.getAsJsonObject("item"), "sku_id"));
            if (sold != null) sold.addProperty("resold", true);
            if (item.get("quantity").getAsInt() == 0) item.addProperty("status", "sold");
        }
        JsonObject request = newRequest(user, item, "paid", p);
        record(user, item, "Purchase", price);
        log(user, "You bought " + title(item));
        return with("payment", with("request_id", request.get("id").getAsString()));
    }

    private JsonObject newRequest(JsonObject user, JsonObject item, String status, Map<String, String> p) {
        JsonObject request = new JsonObject();
        request.addProperty("id", String.valueOf(nextId++));
        request.addProperty("created_at", now());
        request.addProperty("status", status);
        request.addProperty("pickup_from_venue", "true".equals(p.get("pickup_from_venue")));
        request.addProperty("item_price", item.has("current_bid") && item.getAsJsonObject("current_bid").has("price")
                ? item.getAsJsonObject("current_bid").get("price").getAsDouble() : item.get("price").getAsDouble());
        request.addProperty("is_point_purchase", item.has("is_point_purchase_item"));
        JsonObject payment = new JsonObject();
        double price = request.get("item_price").getAsDouble();
        for (String key : new String[]{"shipment_cost", "tax_amount", "delivery_tax_amount", "card_processing_fee", "discount", "credit_amount"}) {
            payment.addProperty(key, 0.0);
        }
        payment.addProperty("item_price", price);
        payment.addProperty("charged_amount", "paid".equals(status) && !item.has("is_point_purchase_item") ? price : 0.0);
        request.add("total_payment_amount", payment);
        request.add("ship_to", shipTo(user, item.has("mystery_items") ? "mystery_pending" : "pending"));
        request.add("event_item", with("short_event_item", itemJson(item, p)));
        requests.computeIfAbsent(id(user), k -> new ArrayList<>()).add(request);
        return request;
    }

    private static JsonObject shipTo(JsonObject user, String status) {
        JsonObject shipTo = new JsonObject();
        JsonObject a = user.has("shipping_address") && user.get("shipping_address").isJsonObject() ? user.getAsJsonObject("shipping_address") : null;
        shipTo.addProperty("shipment_address", a == null ? "" : String.format("%s, %s, %s %s", string(a, "address_1"), string(a, "city"), string(a, "state"), string(a, "zip")));
        shipTo.addProperty("shipment_status", status);
        return shipTo;
    }

    /** The user's request with that id. */
    private JsonObject request(JsonObject user, String requestId) {
        for (JsonObject request : requests.getOrDefault(id(user), List.of())) {
            if (request.get("id").getAsString().equals(requestId)) return request;
        }
        throw new Reply(404, "This purchase does not exist.");
    }

    /** A paid request that the user still owns whose item has that field (event_item_id: the listing's id). */
    private JsonObject ownedRequest(JsonObject user, String key, String value) {
        if (user == null || value == null) return null;
        for (JsonObject request : requests.getOrDefault(id(user), List.of())) {
            JsonObject item = shortItem(request);
            String actual = "event_item_id".equals(key) ? string(item, "id") : string(item.getAsJsonObject("item"), key);
            if (owns(request) && value.equals(actual)) return request;
        }
        return null;
    }

    private static boolean owns(JsonObject request) {
        return "paid".equals(string(request, "status")) && !(request.has("resold") && request.get("resold").getAsBoolean());
    }

    private static JsonObject shortItem(JsonObject request) {
        return request.getAsJsonObject("event_item").getAsJsonObject("short_event_item");
    }

    /** Pays a won item whose first payment failed, with the card now on file. */
    private JsonObject reclaim(JsonObject user, Map<String, String> p) {
        paying(user);
        if (p.getOrDefault("stripe_token", "").isEmpty()) throw new Reply(422, "A card token is required.");
        for (JsonObject request : requests.getOrDefault(id(user), List.of())) {
            if ("payment_failed".equals(string(request, "status")) && string(shortItem(request), "id").equals(p.get("event_item_id"))) {
                request.addProperty("status", "paid");
                request.getAsJsonObject("total_payment_amount").add("charged_amount", request.get("item_price"));
                record(user, items.get(p.get("event_item_id")), "Won", request.get("item_price").getAsDouble());
                log(user, "You paid for " + title(shortItem(request)));
                return with("request", request);
            }
        }
        throw new Reply(422, "There is no unpaid win of this item to reclaim.");
    }

    /** Lists an owned item for resale once the seller has a payout account. */
    private JsonObject resale(JsonObject user, Map<String, String> p) {
        JsonObject request = ownedRequest(user, "event_item_id", p.get("event_item_id"));
        if (request == null) throw new Reply(422, "You do not own this item.");
        if (!user.has("stripe_connect_on_boarding") || !user.get("stripe_connect_on_boarding").getAsBoolean()) {
            JsonObject error = errors("Set up your seller account before you resell items.");
            error.addProperty("url", base + "seller_onboarding");
            throw new Reply(422, error);
        }
        double price;
        try {
            price = Double.parseDouble(p.get("price"));
        } catch (RuntimeException e) {
            throw new Reply(422, "The price is not a number.");
        }
        if (price <= 0) throw new Reply(422, "The price must be above zero.");
        for (JsonObject item : items.values()) {
            if (isOpen(item) && id(user).equals(string(item, "seller_id")) && String.valueOf(p.get("sku_id")).equals(string(item.getAsJsonObject("item"), "sku_id"))) {
                throw new Reply(422, "This item is already listed.");
            }
        }
        JsonObject original = items.get(p.get("event_item_id"));
        JsonObject listing = new JsonObject();
        String listingId = String.valueOf(nextId++);
        listing.addProperty("id", listingId);
        listing.addProperty("event_id", "");
        listing.addProperty("status", "open");
        listing.addProperty("item_type", p.getOrDefault("item_type", "Buy Only"));
        listing.addProperty("price", price);
        listing.addProperty("quantity", 1);
        listing.addProperty("start_at", Long.parseLong(p.getOrDefault("start_at", String.valueOf(now()))));
        listing.addProperty("closes_at", Long.parseLong(p.get("closes_at")));
        listing.addProperty("watch_count", "0");
        listing.addProperty("seller_id", id(user));
        listing.add("item_options", new JsonArray());
        listing.add("item", original.getAsJsonObject("item").deepCopy());
        items.put(listingId, listing);
        record(user, original, "Listed", price);
        log(user, String.format("You listed %s for $%.2f", title(original), price));
        return with("event_item", itemJson(listing, p));
    }

    /** The seller's payout account: the fields a payout needs, checked as a bank would. */
    private JsonObject stripeConnect(JsonObject user, Map<String, String> p) {
        for (String key : new String[]{"first_name", "last_name", "line1", "city", "postal_code", "country", "dob"}) {
            if (p.getOrDefault(key, "").isEmpty() || "null".equals(p.get(key))) throw new Reply(422, "Please fill in " + key.replace('_', ' ') + ".");
        }
        if (!String.valueOf(p.get("routing_number")).matches("\\d{9}")) throw new Reply(422, "The routing number must have 9 digits.");
        if (!String.valueOf(p.get("account_number")).matches("\\d{4,17}")) throw new Reply(422, "The account number must have 4 to 17 digits.");
        if (!String.valueOf(p.get("ssn_last_4")).matches("\\d{4}")) throw new Reply(422, "Please give the last 4 digits of your SSN.");
        // The account fields are checked only by their format, and onboarding is marked done at
        // once. No Stripe account is created.
        user.addProperty("stripe_connect_on_boarding", true);
        log(user, "Your seller account is set up");
        return user;
    }

    /** The prize in a mystery box, drawn once from the box's contents. */
    private JsonObject reveal(JsonObject request) {
        if (!request.has("revealed")) {
            JsonObject box = items.get(string(shortItem(request), "id"));
            if (box == null || !box.has("mystery_items")) throw new Reply(422, "This is not a mystery box.");
            JsonArray prizes = box.getAsJsonArray("mystery_items");
            JsonObject prize = itemJson(prizes.get(random.nextInt(prizes.size())).getAsJsonObject(), Map.of());
            request.add("revealed", prize);
            request.addProperty("mystery_revealed", true);
        }
        return request.getAsJsonObject("revealed");
    }

    private static double credit(JsonObject user) {
        return user.has("credit_balance") ? user.get("credit_balance").getAsDouble() : 0;
    }

    /** Payments need a card on file. */
    private static JsonObject paying(JsonObject user) {
        if (!user.has("stripe_customer_id") || user.get("stripe_customer_id").isJsonNull()) {
            throw new Reply(402, "Payment refused: no payment method on file.");
        }
        return user;
    }

    /** An entry in the ledger of an item that has a SKU. */
    private void record(JsonObject owner, JsonObject item, String type, double price) {
        JsonObject inner = item.getAsJsonObject("item");
        if (!inner.has("sku_id")) return;
        JsonObject t = new JsonObject();
        t.addProperty("transaction_id", String.valueOf(nextId++));
        t.addProperty("item_id", string(inner, "id"));
        t.addProperty("digital_item_id", inner.has("digital_item") ? string(inner.getAsJsonObject("digital_item"), "id") : "");
        t.addProperty("sku_prefix", inner.has("digital_item") ? string(inner.getAsJsonObject("digital_item"), "sku_prefix") : "");
        t.addProperty("sku", string(inner, "sku_id"));
        t.addProperty("asset_name", title(item));
        t.addProperty("asset_thumbnail_url", base + "photos/" + inner.getAsJsonArray("photos").get(0).getAsString() + ".png");
        t.addProperty("quantity", 1);
        t.addProperty("transaction_type", type);
        t.addProperty("transaction_date", now());
        t.addProperty("starting_price", String.valueOf(item.get("price").getAsDouble()));
        t.addProperty("current_price", String.valueOf(price));
        t.addProperty("owner_id", id(owner));
        t.addProperty("owner_email", string(owner, "email"));
        t.addProperty("owner_username", string(owner, "user_name"));
        transactions.add(t);
    }

    private JsonObject transactionHistory(Map<String, String> p) {
        JsonArray list = new JsonArray();
        int perPage = intParam(p, "per_page", Integer.MAX_VALUE);
        for (int i = transactions.size() - 1; i >= 0 && list.size() < perPage; i--) {
            JsonObject t = transactions.get(i);
            if (!matches(p.get("item_id"), t.get("item_id")) || !matches(p.get("digital_item_id"), t.get("digital_item_id"))
                    || !matches(p.get("sku_id"), t.get("sku"))) continue;
            list.add(t);
        }
        return with("transactions", list);
    }

    // ---- points, leaderboard and wins ----

    /** A point for each whole dollar bid or paid, since the given time. */
    private int pointsEarned(JsonObject user, long since) {
        double total = 0;
        for (JsonObject bid : bids) {
            if (bid.get("user_id").getAsString().equals(id(user)) && bid.get("created_at").getAsLong() >= since) total += bid.get("price").getAsDouble();
        }
        for (JsonObject request : requests.getOrDefault(id(user), List.of())) {
            if (owns(request) && !request.get("is_point_purchase").getAsBoolean() && request.get("created_at").getAsLong() >= since) {
                total += request.get("item_price").getAsDouble();
            }
        }
        return (int) total;
    }

    private int pointsRedeemed(JsonObject user) {
        double total = 0;
        for (JsonObject request : requests.getOrDefault(id(user), List.of())) {
            if (request.get("is_point_purchase").getAsBoolean()) total += shortItem(request).get("purchase_points").getAsDouble();
        }
        return (int) total;
    }

    private JsonObject leaderboard() {
        List<JsonObject> ranked = new ArrayList<>(users);
        ranked.removeIf(user -> pointsEarned(user, 0) == 0);
        ranked.sort((a, b) -> pointsEarned(b, 0) - pointsEarned(a, 0));
        JsonArray list = new JsonArray();
        for (JsonObject user : ranked) {
            JsonObject row = new JsonObject();
            row.addProperty("position", list.size() + 1);
            row.addProperty("points", pointsEarned(user, 0));
            row.addProperty("days_30_points", pointsEarned(user, now() - 30L * 24 * 3600));
            row.addProperty("user", string(user, "user_name"));
            list.add(row);
        }
        return with("top_users", list);
    }

    /**
     * Closes the items whose time is up: the highest bid of an auction wins and is charged to the
     * winner's card (a winner without one owes the payment), a raffle draws its winner from its
     * entries.
     */
    private void closeDueItems() {
        for (JsonObject item : items.values()) {
            if (!"open".equals(string(item, "status")) || item.get("closes_at").getAsLong() > now()) continue;
            item.addProperty("status", "closed");
            JsonObject winner = null;
            if (item.has("current_bid") && item.getAsJsonObject("current_bid").has("user")) {
                winner = userById(string(item.getAsJsonObject("current_bid").getAsJsonObject("user"), "id"));
            } else if (item.has("current_auction") && item.getAsJsonObject("current_auction").has("user")) {
                winner = userById(string(item.getAsJsonObject("current_auction").getAsJsonObject("user"), "id"));
            } else if (item.has("entries") && item.getAsJsonArray("entries").size() > 0) {
                JsonArray entries = item.getAsJsonArray("entries");
                winner = userById(entries.get(random.nextInt(entries.size())).getAsString());
                item.add("winners", array(new com.google.gson.JsonPrimitive(string(winner, "user_name"))));
            }
            if (winner == null) continue;
            boolean paid = winner.has("stripe_customer_id") && !winner.get("stripe_customer_id").isJsonNull();
            newRequest(winner, item, paid ? "paid" : "payment_failed", Map.of());
            if (paid) record(winner, item, "Won", item.get("price").getAsDouble());
            log(winner, "You won " + title(item) + (paid ? "" : "; your payment failed"));
        }
    }

    private JsonObject userById(String id) {
        for (JsonObject user : users) {
            if (id(user).equals(id)) return user;
        }
        return null;
    }

    private List<String> ids(java.util.function.Predicate<JsonObject> filter) {
        List<String> ids = new ArrayList<>();
        for (JsonObject item : items.values()) {
            if (filter.test(item)) ids.add(item.get("id").getAsString());
        }
        return ids;
    }

    /** The current bid, else the item's price (none for a discount: 0). */
    private static double currentPrice(JsonObject item) {
        JsonObject bid = item.getAsJsonObject("current_bid");
        if (bid != null && bid.has("price")) return bid.get("price").getAsDouble();
        return item.has("price") && !item.get("price").isJsonNull() ? item.get("price").getAsDouble() : 0;
    }

    private static boolean isOpen(JsonObject item) {
        return "open".equals(string(item, "status"));
    }

    private static String string(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    /** Entries, claims and standing bids: recorded for the user (a raffle entry joins the draw) and acknowledged. */
    private JsonObject enter(JsonObject user, JsonObject item, String path, Map<String, String> p) {
        if (!"open".equals(item.get("status").getAsString())) throw new Reply(422, "This item has closed.");
        if (path.startsWith("raffles/")) {
            if (!item.has("entries")) item.add("entries", new JsonArray());
            for (int i = 0; i < Math.max(1, intParam(p, "quantity", 1)); i++) item.getAsJsonArray("entries").add(id(user));
            item.addProperty("raffle_joined_count", item.getAsJsonArray("entries").size());
        }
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
