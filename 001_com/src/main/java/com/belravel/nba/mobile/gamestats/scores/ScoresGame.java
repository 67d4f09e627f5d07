/*
 * Holds either one game parsed from an XML game node or an ad entry, and exposes it to the scores
 * list through getters. The node constructor reads the id, TBA flag, media, state, venue, two
 * teams, two button lists and a tickets link. It also turns an ISO-8601 timestamp into formatted
 * date and time strings. Most getters return these fields directly; several return null, false or
 * an empty string because the node carries no such value. The second constructor fills only the ad
 * fields, leaving teams, state and button lists null.
 */
package com.belravel.nba.mobile.gamestats.scores;

import android.text.TextUtils;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.home.recycler.ScoresRecyclerViewAdapter;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nfl.chiefs.R;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ScoresGame implements ScoresRecyclerViewAdapter.Item, Serializable
{
    /**
     * A fixed value keeps serialized instances readable after compatible class changes.
     */
    private static final long serialVersionUID = -1645593220660644186L;

    private static final String ATTR_ID = "Id";
    private static final String NODE_AWAY = "AwayTeam";
    private static final String NODE_HOME = "HomeTeam";
    private static final String NODE_LINE1 = "Line1";
    private static final String NODE_LINE2 = "Line2";

    public enum GameState
    {
        PREVIEW, CURRENT, FINAL;

        public static GameState fromString(String state)
        {
            // Maps the feed's one-letter state: "P" or "S" mean preview, "F" means final, and any
            // other value, including an empty string, counts as in progress. A null argument
            // throws NullPointerException.
            if (state.equals("P") || state.equals("S")) return PREVIEW;
            if (state.equals("F")) return FINAL;
            return CURRENT;
        }
    }


    public AdsData.Ad ad;
    public boolean isInlineAd;
    public AdsData.GameSponsor sponsor;
    public Team home_team;
    public Team away_team;
    public GameState state;
    public String state_string;
    public String timestamp;
    public GregorianCalendar timestamp_cal;
    public String time_formatted;
    public String date_formatted;
    public String venue;
    public String venueCity;
    public boolean disableMatchCentre;
    public ArrayList<MediaItem> gameMedia;
    public String period;
    public String clock;
    public String game_id;
    public List<BoxScoreData.HeadlineButton> gameButtons;
    public List<BoxScoreData.HeadlineButton> buttons;

    private boolean hasTickets;
    private String ticketsLabel;
    private String ticketsUrl;

    /**
     * Set only when the Buttons node holds at least one Button; the GameButtons list does not
     * affect it.
     */
    private boolean hasButtons;


    /**
     * A link counts only when the feed flags it and the URL is non-empty, so HasLink true with an
     * empty Link gives false.
     */
    public boolean hasTicketsLink() {
        return hasTickets && !TextUtils.isEmpty(ticketsUrl);
    }

    public String getId()
    {
        return game_id;
    }

    /**
     * Stays empty unless the node flags the game as TBA.
     */
    public String tBAText = "";
    public boolean isTBA;

    public String getHomeTeamName() {
        return home_team.name;
    }

    public String getAwayTeamName() {
        return away_team.name;
    }

    public String getHomeTeamRecord() {
        return home_team.record;
    }
    public String getAwayTeamRecord() {
        return away_team.record;
    }

    public String getHomeScore() {
        return home_team.score;
    }
    public String getAwayScore() {
        return away_team.score;
    }

    public String getHomeScoreDetail() {
        return null;
    }
    public String getAwayScoreDetail() {
        return null;
    }

    public String getGameDate() {
        return date_formatted;
    }
    public String getGameTime() {
        return time_formatted;
    }

    public String getVenue() {
        return venue;
    }
    public String getVenueCity() {
        return venueCity;
    }

    public String getHomeLadderPosition() {
        return null;
    }
    public String getAwayLadderPosition() {
        return null;
    }

    public String getHomeTricode() {
        return home_team.triCode;
    }
    public String getAwayTricode() {
        return away_team.triCode;
    }

    public boolean isCurrentGame() {
        return (state == GameState.CURRENT);
    }
    public boolean isGamePreview() {
        return (state == GameState.PREVIEW);
    }
    public boolean isGameFinal() { return (state == GameState.FINAL); }
    public boolean isBye() { return false; }

    public String getGameState() {
        // Returns the enum name, such as "FINAL", not the raw GameState text kept in state_string.
        return state.name();
    }
    public String getButtonIcon() {
        // Icon, URL and label all come from the first button only; an empty list gives null.
        if(buttons.size() > 0 && buttons.get(0) != null) {
            BoxScoreData.HeadlineButton headlineButton = buttons.get(0);
            return headlineButton.ImageURL;
        } else {
            return null;
        }
    }

    public String getButtonUrl() {
        if(buttons.size() > 0 && buttons.get(0) != null) {
            BoxScoreData.HeadlineButton headlineButton = buttons.get(0);
            return headlineButton.ycUrl.toStringUrl();
        } else {
            return null;
        }
    }

    public String getTicketsLabel() { return ticketsLabel; }
    public String getTicketsUrl() { return ticketsUrl; }


    public String getButtonLabel() {
        if(buttons.size() > 0 && buttons.get(0) != null) {
            BoxScoreData.HeadlineButton headlineButton = buttons.get(0);
            return headlineButton.title;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasButtons() {
        return hasButtons;
    }

    public ArrayList<MediaItem> getMediaItems() { return gameMedia; }

    public boolean isInlineAd() { return isInlineAd; }

    public String getAdImageUrl() {
        return ad.image_url;
    }
    public String getAdUrl() { return ad.clickthrough_url;}
    public String getAdTitle() { return ad.title; }
    public String getAdId() {return ad.id; }

    public void setSponsor(AdsData.GameSponsor sponsor) {
        this.sponsor = sponsor;
    }

    public AdsData.GameSponsor getSponsor() {
        return sponsor;
    }

    public Object getObject() {
        return this;
    }

    public String getTVInfo() {
        return "";
    }

    public String getRoundText() {
        return null;
    }

    public String getResult() {
        return null;
    }

    public ScoresGame(Node node)
    {
        game_id = node.getAttributeWithName(ATTR_ID);
        isTBA = node.getBooleanChildWithName("IsTBA");
        if(isTBA) {
            tBAText = node.getTextForChild("TBAText");
            // An empty TBAText falls back to the app's TBA string resource.
            if (tBAText.equalsIgnoreCase("")) {
                tBAText = BaseApplication.getInstance().getResources().getString(R.string.tba);
            }
        }
        disableMatchCentre = node.getBooleanChildWithName("DisableMatchcentre");
        gameMedia = new ArrayList<>();
        if (node.hasChildWithName("GameMedia"))
        {
            for (Node n : node.getChildWithName("GameMedia").getChildrenWithName("Item"))
                gameMedia.add(new MediaItem(n));
        }
        // state drives isCurrentGame, isGamePreview and isGameFinal, while state_string keeps the
        // separate GameState text.
        state = GameState.fromString(node.getTextForChild("State"));
        state_string = node.getTextForChild("GameState");
        period = node.getTextForChild("Period");
        clock = node.getTextForChild("Clock");
        venue = node.getTextForChild("Venue");
        venueCity = node.getTextForChild("VenueCity");
        if (Config.isBigEastApp()) {
            timestamp = node.getChildWithName("Date").getAttributeWithName("Timestamp");
            if (timestamp.equals("")) {
                timestamp = node.getTextForChild("Timestamp");
            }
        } else {
            timestamp = node.getTextForChild("Timestamp");
        }
        try
        {
            // On a parse failure both display strings become empty and timestamp_cal stays null,
            // so any caller using the calendar must handle null.
            Date d = DateFormatter.parseIso8601(timestamp);
            timestamp_cal = new GregorianCalendar();
            timestamp_cal.setTime(d);
            time_formatted = DateFormatter.formatTime(d, false);
            // The pattern passed in is weekday, comma, day of month, then short month name.
            date_formatted = DateFormatter.formatDate(d, new SimpleDateFormat("EEE',' d MMM"));
        } catch (ParseException e)
        {
            time_formatted = "";
            date_formatted = "";
        }

        // Runs after date parsing, so a TBA game shows the TBA text in place of a start time even
        // when the timestamp parsed.
        if (isTBA) time_formatted = tBAText;

        // Two layouts are accepted. If both Team and Opponent children are present, Team is taken
        // as home and the scores come from the game node's HomeScore and AwayScore attributes.
        // Otherwise the HomeTeam and AwayTeam children are used.
        if (node.hasChildWithName("Team") && node.hasChildWithName("Opponent"))
        {
            home_team = new Team(node.getChildWithName("Team"));
            away_team = new Team(node.getChildWithName("Opponent"));

            home_team.score = node.getAttributeWithName("HomeScore");
            away_team.score = node.getAttributeWithName("AwayScore");
        } else
        {
            home_team = new Team(node.getChildWithName(NODE_HOME));
            away_team = new Team(node.getChildWithName(NODE_AWAY));
        }

        // gameButtons and buttons come from separate GameButtons and Buttons nodes, and a missing
        // node leaves its list empty rather than null.
        gameButtons = new ArrayList<BoxScoreData.HeadlineButton>();
        Node gameButtonsNode = node.getChildWithName("GameButtons");
        if (gameButtonsNode != null && gameButtonsNode.hasChildWithName("Button")) {
            for (Node n : gameButtonsNode.getChildrenWithName("Button"))
                gameButtons.add(new BoxScoreData.HeadlineButton(n));
            DLog.v("Added " + gameButtons.size() + " game buttons");
        }

        buttons = new ArrayList<BoxScoreData.HeadlineButton>();
        Node n = node.getChildWithName("Buttons");
        if(n != null && n.hasChildWithName("Button")) {
            for (Node b : n.getChildrenWithName("Button"))
                buttons.add(new BoxScoreData.HeadlineButton(b));
            DLog.v("Added " + buttons.size() + " buttons");
            hasButtons = true;
        }

        // The Tickets child is read without a null check, so every game node is expected to
        // contain it.
        Node ticketsNode = node.getChildWithName("Tickets");
        hasTickets = ticketsNode.getBooleanAttributeWithName("HasLink");
        ticketsLabel = ticketsNode.getAttributeWithName("Label");
        ticketsUrl = ticketsNode.getTextForChild("Link");
    }

    /**
     * Builds an ad entry where only ad and isInlineAd are set. The team, state, button and
     * timestamp fields stay unset, so only the ad getters have data to read.
     */
    public ScoresGame(AdsData.Ad ad, boolean isInlineAd) {
        super();
        this.ad = ad;
        this.isInlineAd = isInlineAd;
    }
}
