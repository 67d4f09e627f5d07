/*
 * Stand-in for the loyalty (skidata) REST server of the plug-in, under /skidata/. It keeps its
 * state in memory: each fan's points, redeemed rewards, used codes and profile (a fan first seen
 * starts with 100 points), the reward catalogue with its stock, the check-in codes and the
 * articles of plugin/skidata/articles.json. Scans, awards and bids change the points; the leader
 * board is ranked from them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class LoyaltyRoutes {
    /** A fan of the loyalty programme. */
    private static final class Fan {
        final String id;
        int points = 100;
        final JsonArray rewards = new JsonArray();
        final Set<String> codes = new HashSet<>();
        final Map<String, String> profile = new LinkedHashMap<>();

        Fan(String id, String name) {
            this.id = id;
            profile.put("name", name);
            profile.put("email", "");
            profile.put("team", "");
        }
    }

    private static final Map<String, Fan> FANS = new LinkedHashMap<>();
    /** Reward id to name, cost in points, stock, and whether it is auctioned. */
    private static final Object[][] REWARDS = { { 1, "Team scarf", 50, 5, false }, { 2, "Signed ball", 300, 1, true },
            { 3, "Drink voucher", 20, 50, false } };
    private static final Map<String, Integer> CODES = Map.of("GATE4", 25, "HALFTIME", 10, "BIGWIN", 50);

    private LoyaltyRoutes() {
    }

    static {
        fan("1").profile.put("name", "Ann");
        fan("1").points = 120;
        fan("2").profile.put("name", "Bob");
        fan("2").points = 90;
        fan("3").profile.put("name", "Cy");
        fan("3").points = 75;
    }

    private static Fan fan(String id) {
        return FANS.computeIfAbsent(id, k -> new Fan(k, "Fan " + (FANS.size() + 1)));
    }

    static synchronized void answer(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/skidata/".length());
        Map<String, String> q = StubServer.params(ex.getRequestURI().getRawQuery());
        String raw = StubServer.body(ex);
        JsonObject body = raw.isEmpty() ? new JsonObject() : JsonParser.parseString(raw).getAsJsonObject();
        JsonObject out = new JsonObject();
        switch (name) {
            case "points": {
                Fan f = fan(q.getOrDefault("user", ""));
                out.addProperty("points", f.points);
                out.addProperty("rank", rank(f));
                break;
            }
            case "leaderboard":
                out = board(q);
                break;
            case "rewards": {
                JsonArray list = new JsonArray();
                boolean auction = Boolean.parseBoolean(q.getOrDefault("auction", "false"));
                for (Object[] r : REWARDS) {
                    if ((Boolean) r[4] == auction) {
                        list.add(row(r[0], r[1], r[2], r[3]));
                    }
                }
                out.add("rewards", list);
                break;
            }
            case "myrewards":
                out.add("rewards", fan(q.getOrDefault("user", "")).rewards);
                break;
            case "earnpoints": {
                JsonArray ways = new JsonArray();
                CODES.forEach((code, points) -> ways.add("Scan " + code + ": " + points + " points"));
                out.add("ways", ways);
                break;
            }
            case "scan": {
                Fan f = fan(str(body, "userId"));
                String code = str(body, "code").trim().toUpperCase();
                Integer points = CODES.get(code);
                out.addProperty("success", points != null && f.codes.add(code));
                out.addProperty("message", points == null ? "Unknown code " + code
                        : out.get("success").getAsBoolean() ? points + " points added" : "Code " + code + " already used");
                f.points += out.get("success").getAsBoolean() ? points : 0;
                out.addProperty("balance", f.points);
                break;
            }
            case "award": {
                Fan f = fan(str(body, "userId"));
                f.points += body.has("points") ? body.get("points").getAsInt() : 0;
                out.addProperty("balance", f.points);
                break;
            }
            case "bid": {
                Fan f = fan(str(body, "userId"));
                Object[] reward = null;
                for (Object[] r : REWARDS) {
                    if (r[0].equals(body.get("rewardId").getAsInt())) {
                        reward = r;
                    }
                }
                int quantity = Math.max(1, body.has("quantity") ? body.get("quantity").getAsInt() : 1);
                int cost = reward == null ? 0 : Math.max((Integer) reward[2], body.get("points").getAsInt()) * quantity;
                boolean ok = reward != null && (Integer) reward[3] >= quantity && f.points >= cost;
                if (ok) {
                    f.points -= cost;
                    reward[3] = (Integer) reward[3] - quantity;
                    f.rewards.add(row(reward[0], reward[1], quantity));
                }
                out.addProperty("success", ok);
                out.addProperty("message", reward == null ? "No such reward" : ok ? "Redeemed " + reward[1]
                        : f.points < cost ? "Not enough points" : "Out of stock");
                out.addProperty("balance", f.points);
                break;
            }
            case "profile": {
                Fan f = fan(body.has("userId") ? str(body, "userId") : q.getOrDefault("user", ""));
                for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                    if (!e.getKey().equals("userId") && f.profile.containsKey(e.getKey())) {
                        f.profile.put(e.getKey(), e.getValue().getAsString().trim());
                    }
                }
                JsonObject profile = new JsonObject();
                f.profile.forEach(profile::addProperty);
                if (!body.has("userId")) {
                    JsonArray fields = new JsonArray();
                    f.profile.keySet().forEach(fields::add);
                    out.add("fields", fields);
                    out.add("profile", profile);
                } else {
                    out = profile;
                }
                break;
            }
            case "article":
            case "articles":
            case "headlines":
                out = articles(name, q);
                if (out == null) {
                    StubServer.send(ex, 404, "application/json", "{\"error\":\"no such article\"}");
                    return;
                }
                break;
            default:
                StubServer.send(ex, 404, "application/json", "{\"error\":\"unknown call\"}");
                return;
        }
        StubServer.send(ex, 200, "application/json", out.toString());
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static JsonArray row(Object... cells) {
        JsonArray a = new JsonArray();
        for (Object c : cells) {
            a.add(String.valueOf(c));
        }
        return a;
    }

    private static List<Fan> ranked() {
        List<Fan> fans = new ArrayList<>(FANS.values());
        fans.sort((a, b) -> b.points - a.points);
        return fans;
    }

    private static int rank(Fan f) {
        return ranked().indexOf(f) + 1;
    }

    /** A page of no rows (page from 1), the rows around a rank, or the fans whose name holds search. */
    private static JsonObject board(Map<String, String> q) {
        List<Fan> fans = ranked();
        JsonArray rows = new JsonArray();
        int from = 0, to = fans.size();
        if (q.containsKey("no")) {
            int no = Integer.parseInt(q.get("no"));
            from = Math.min(fans.size(), (Math.max(1, Integer.parseInt(q.getOrDefault("page", "1").isEmpty() ? "1" : q.get("page"))) - 1) * no);
            to = Math.min(fans.size(), from + no);
        } else if (q.containsKey("around")) {
            int at = Integer.parseInt(q.get("around"));
            from = Boolean.parseBoolean(q.get("after")) ? Math.min(fans.size(), at) : Math.max(0, at - 11);
            to = Boolean.parseBoolean(q.get("after")) ? Math.min(fans.size(), at + 10) : Math.max(0, at - 1);
        }
        String search = q.getOrDefault("search", "").toLowerCase();
        for (int i = from; i < to; i++) {
            if (fans.get(i).profile.get("name").toLowerCase().contains(search)) {
                rows.add(row(i + 1, fans.get(i).profile.get("name"), fans.get(i).points));
            }
        }
        JsonObject out = new JsonObject();
        out.add("rows", rows);
        String user = q.getOrDefault("user", "");
        out.addProperty("rank", FANS.containsKey(user) ? rank(FANS.get(user)) : 0);
        return out;
    }

    /** Articles by category, the latest three, or one by url. */
    private static JsonObject articles(String call, Map<String, String> q) {
        JsonArray all = JsonParser.parseString(StubServer.resource("plugin/skidata/articles.json")).getAsJsonArray();
        JsonArray list = new JsonArray();
        for (JsonElement e : all) {
            JsonObject a = e.getAsJsonObject();
            if (call.equals("article") && a.get("url").getAsString().equals(q.get("url"))) {
                return a;
            }
            if (call.equals("headlines") || String.valueOf(a.get("cat").getAsInt()).equals(q.getOrDefault("cat", ""))) {
                list.add(a);
            }
        }
        if (call.equals("article")) {
            return null;
        }
        int offset = Integer.parseInt(q.getOrDefault("offset", "0")), size = Integer.parseInt(q.getOrDefault("size", "3"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(list.size(), offset + size); i++) {
            page.add(list.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("articles", page);
        return out;
    }
}
