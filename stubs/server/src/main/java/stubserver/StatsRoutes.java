/*
 * Stand-in for the content server's game stats feeds (under base_url, prefix /home): scores, box
 * scores, the weekly injury report, transactions and the depth chart, all computed from the season
 * in stubserver/stats/season.xml. A team's record counts the finals of its season played before
 * the game; a score is the sum of the team's quarter line. Unknown ids, weeks or years answer 404
 * with the XML error body that the app reads.
 */
package stubserver;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

final class StatsRoutes {
    private StatsRoutes() {
    }

    private interface Feed {
        String answer(Map<String, String> params);
    }

    static void install(StubServer s) {
        route(s, "/home/Scores", null, p -> scores());
        route(s, "/home/GameStats/BoxScore", "id", StatsRoutes::boxScore);
        route(s, "/home/Team/Injury", "week", StatsRoutes::injuries);
        route(s, "/home/Team/Transactions", "year", StatsRoutes::transactions);
        route(s, "/home/Team/DepthChart", null, p -> depthChart());
    }

    /** The feed's answer, or a 404 that names the parameter the feed found nothing for. */
    private static void route(StubServer s, String path, String key, Feed feed) {
        s.route(path, ex -> {
            Map<String, String> params = StubServer.params(ex.getRequestURI().getRawQuery());
            String body = feed.answer(params);
            if (body == null) {
                String which = key != null && params.containsKey(key) ? " for " + key + " " + esc(params.get(key)) : "";
                StubServer.send(ex, 404, "text/xml", "<Error><UserMessage><Title>Not found</Title><Content>There is no content at "
                        + path.substring("/home".length()) + which + ".</Content></UserMessage></Error>");
            } else {
                StubServer.send(ex, 200, "text/xml", body);
            }
        });
    }

    private static Element season() {
        try {
            byte[] xml = StubServer.resource("stats/season.xml").getBytes(StandardCharsets.UTF_8);
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
            return doc.getDocumentElement();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> list = new ArrayList<>();
        NodeList nodes = parent.getElementsByTagName(name);
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getParentNode() == parent) list.add((Element) nodes.item(i));
        }
        return list;
    }

    private static String teamName(Element season, String triCode) {
        for (Element t : children(season, "Team")) {
            if (t.getAttribute("TriCode").equals(triCode)) return t.getAttribute("Name");
        }
        return triCode;
    }

    /** The team's score in the game: the sum of its quarter line, empty before kick-off. */
    private static String score(Element game, String triCode) {
        for (Element line : children(game, "Line")) {
            if (!line.getAttribute("Team").equals(triCode)) continue;
            int sum = 0;
            for (String q : line.getTextContent().split(",")) sum += Integer.parseInt(q.trim());
            return String.valueOf(sum);
        }
        return "";
    }

    /** Wins-losses(-ties) of the team in the finals of the game's season played before it. */
    private static String record(Element season, Element game, String triCode) {
        int won = 0, lost = 0, tied = 0;
        for (Element g : children(season, "Game")) {
            boolean mine = g.getAttribute("Home").equals(triCode) || g.getAttribute("Away").equals(triCode);
            if (!mine || !"F".equals(g.getAttribute("State")) || !g.getAttribute("Season").equals(game.getAttribute("Season"))
                    || g.getAttribute("Date").compareTo(game.getAttribute("Date")) >= 0) continue;
            String other = g.getAttribute("Home").equals(triCode) ? g.getAttribute("Away") : g.getAttribute("Home");
            int diff = Integer.parseInt(score(g, triCode)) - Integer.parseInt(score(g, other));
            if (diff > 0) won++;
            else if (diff < 0) lost++;
            else tied++;
        }
        return won + "-" + lost + (tied > 0 ? "-" + tied : "");
    }

    private static String team(Element season, Element game, String side) {
        String triCode = game.getAttribute(side);
        return "<" + side + "Team Name=\"" + esc(teamName(season, triCode)) + "\" TriCode=\"" + triCode + "\" Record=\""
                + record(season, game, triCode) + "\" Score=\"" + score(game, triCode) + "\"/>";
    }

    private static String format(String iso, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(Date.from(Instant.parse(iso)));
    }

    /** Every game, grouped by its local day, days and games in kick-off order. */
    static String scores() {
        Element season = season();
        List<Element> games = children(season, "Game");
        games.sort(Comparator.comparing(g -> g.getAttribute("Date")));
        Map<String, StringBuilder> days = new LinkedHashMap<>();
        for (Element g : games) {
            String id = g.getAttribute("Id");
            StringBuilder day = days.computeIfAbsent(format(g.getAttribute("Date"), "EEE, MMM d, yyyy"), k -> new StringBuilder());
            day.append("<Game Id=\"").append(id).append("\"><State>").append(g.getAttribute("State")).append("</State><Timestamp>")
                    .append(g.getAttribute("Date")).append("</Timestamp><Period>").append(g.getAttribute("Period"))
                    .append("</Period><Clock>").append(g.getAttribute("Clock")).append("</Clock><Venue>").append(esc(g.getAttribute("Venue")))
                    .append("</Venue><VenueCity>").append(esc(g.getAttribute("VenueCity"))).append("</VenueCity>")
                    .append(team(season, g, "Home")).append(team(season, g, "Away"))
                    .append("<Buttons><Button><Title>Box Score</Title><URL>yc://feature/GAME_STATS?id=").append(id)
                    .append("</URL></Button></Buttons>");
            String tickets = children(g, "Tickets").isEmpty() ? "" : children(g, "Tickets").get(0).getTextContent();
            day.append("<Tickets HasLink=\"").append(!tickets.isEmpty()).append("\" Label=\"Tickets\"><Link>").append(esc(tickets))
                    .append("</Link></Tickets></Game>");
        }
        StringBuilder out = new StringBuilder("<Scores>");
        days.forEach((name, body) -> out.append("<Day Name=\"").append(name).append("\">").append(body).append("</Day>"));
        return out.append("</Scores>").toString();
    }

    /** The game of the id; without one, the game in progress, else the last final. */
    static String boxScore(Map<String, String> params) {
        Element season = season();
        String id = params.get("id");
        Element found = null;
        for (Element g : children(season, "Game")) {
            if (id != null) {
                if (g.getAttribute("Id").equals(id)) found = g;
            } else if ("C".equals(g.getAttribute("State"))) {
                found = g;
                break;
            } else if ("F".equals(g.getAttribute("State")) && (found == null || g.getAttribute("Date").compareTo(found.getAttribute("Date")) > 0)) {
                found = g;
            }
        }
        if (found == null) return null;
        return "<BoxScore Id=\"" + found.getAttribute("Id") + "\">" + team(season, found, "Home") + team(season, found, "Away") + "</BoxScore>";
    }

    /** The report of the week asked for, or of the latest week; players grouped by team. */
    static String injuries(Map<String, String> params) {
        Element season = season();
        Element report = null;
        for (Element r : children(season, "Injuries")) {
            boolean asked = params.containsKey("week") ? r.getAttribute("Week").equals(params.get("week"))
                    : report == null || Integer.parseInt(r.getAttribute("Week")) > Integer.parseInt(report.getAttribute("Week"));
            if (asked) report = r;
        }
        if (report == null) return null;
        Map<String, StringBuilder> teams = new LinkedHashMap<>();
        for (Element p : children(report, "Player")) {
            teams.computeIfAbsent(p.getAttribute("Team"), k -> new StringBuilder()).append("<Player Name=\"").append(esc(p.getAttribute("Name")))
                    .append("\" Number=\"").append(p.getAttribute("Number")).append("\" Injury=\"").append(esc(p.getAttribute("Injury")))
                    .append("\" Wed=\"").append(p.getAttribute("Wed")).append("\" Thu=\"").append(p.getAttribute("Thu"))
                    .append("\" Fri=\"").append(p.getAttribute("Fri")).append("\"/>");
        }
        String week = report.getAttribute("Week");
        StringBuilder out = new StringBuilder("<InjuryReport Week=\"" + week + "\"><Updated>Week " + week + " report, updated "
                + format(report.getAttribute("Updated"), "EEE, MMM d h:mm a") + "</Updated>");
        teams.forEach((triCode, players) -> out.append("<Team Name=\"").append(esc(teamName(season, triCode))).append("\">")
                .append(players).append("</Team>"));
        return out.append("</InjuryReport>").toString();
    }

    /** The transactions of the year asked for (the latest year by default), newest month first. */
    static String transactions(Map<String, String> params) {
        Element season = season();
        List<Element> all = children(season, "Transaction");
        all.sort(Comparator.comparing((Element t) -> t.getAttribute("Date")).reversed());
        TreeSet<String> years = new TreeSet<>(Comparator.reverseOrder());
        for (Element t : all) years.add(t.getAttribute("Date").substring(0, 4));
        String year = params.getOrDefault("year", years.first());
        if (!years.contains(year)) return null;
        StringBuilder out = new StringBuilder("<Transactions><Filters><Filter Name=\"year\" Selected=\"" + year + "\">");
        for (String y : years) out.append("<Option>").append(y).append("</Option>");
        out.append("</Filter></Filters><Months>");
        String month = null;
        for (Element t : all) {
            String date = t.getAttribute("Date");
            if (!date.startsWith(year)) continue;
            String iso = date + "T12:00:00Z";
            if (!date.substring(0, 7).equals(month)) {
                if (month != null) out.append("</Month>");
                month = date.substring(0, 7);
                out.append("<Month><Year>").append(year).append("</Year><Month>").append(Integer.parseInt(date.substring(5, 7)))
                        .append("</Month><Label>").append(format(iso, "MMMM yyyy")).append("</Label>");
            }
            out.append("<Day><Date>").append(format(iso, "MMM d")).append("</Date><Transaction>").append(esc(t.getTextContent()))
                    .append("</Transaction></Day>");
        }
        if (month != null) out.append("</Month>");
        return out.append("</Months></Transactions>").toString();
    }

    static String depthChart() {
        StringBuilder out = new StringBuilder("<DepthChart>");
        for (Element position : children(season(), "Position")) {
            out.append("<Position Name=\"").append(position.getAttribute("Name")).append("\">");
            for (Element p : children(position, "Player")) out.append("<Player Name=\"").append(esc(p.getAttribute("Name"))).append("\"/>");
            out.append("</Position>");
        }
        return out.append("</DepthChart>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
