/*
 * Builds a home-screen card model from a configuration XML node and serves it as a ShadowCard. The
 * Node constructor reads the card's type, content type, background, header, views, buttons,
 * parameters, style and key/value data, and keeps the parsed views as the card's data until
 * setData replaces it. Repeat cards come from newRepeatCard, which decrements a Parameters object
 * that each clone shares by reference, so hasRepetitionsRemaining answers for the whole chain. The
 * static getters and getResolvedPreset both work from the first element of the card's data list.
 */
package com.belravel.nba.mobile.home.cards;

import android.util.Log;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.data.Message;
import com.belravel.common.android.model.CardData;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.LeaderCategory;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.data.Event;
import com.belravel.nba.mobile.accounts.data.PicksActivityData;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nba.mobile.c2dm.NotificationTag;
import com.belravel.nba.mobile.calendar.events.VenueCalendarData;
import com.belravel.nba.mobile.calendar.events.VenueEvent;
import com.belravel.nba.mobile.cheerleaders.calendar.data.Cheerleader;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.gameflow.data.GameFlowData;
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerData;
import com.belravel.nba.mobile.home.data.PlayerGameStats;
import com.belravel.nba.mobile.home.data.RosterData;
import com.belravel.nba.mobile.home.data.ScheduleGameList;
import com.belravel.nba.mobile.home.data.TopCategoriesCardItems;
import com.belravel.nba.mobile.hub.data.Information;
import com.belravel.nba.mobile.infogate.data.InfoGateData;
import com.belravel.nba.mobile.injury.InjuryData;
import com.belravel.nba.mobile.injury.InjuryPlayer;
import com.belravel.nba.mobile.newloyalty.model.achievement.LoyaltyAchievement;
import com.belravel.nba.mobile.newloyalty.model.achievement.LoyaltyProgramAchievements;
import com.belravel.nba.mobile.personalizedjersey.model.jerseytemplate.TemplateResponse;
import com.belravel.nba.mobile.picks.model.leaderboard.LeaderboardUser;
import com.belravel.nba.mobile.roster.coaches.Coach;
import com.belravel.nba.mobile.roster.coaches.CoachBioData;
import com.belravel.nba.mobile.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.scores.data.Game;
import com.belravel.nba.mobile.sports.data.GameSport;
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer;
import com.belravel.nba.mobile.statistics.player.data.PlayerData;
import com.belravel.nba.mobile.statistics.team.data.TeamData;
import com.belravel.nba.mobile.survey.model.feedback.Feedback;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.weather.Forecast;
import com.belravel.nba.mobile.weather.WeatherForecast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import verticalVideo.carousel.Stories;

/**
 * Represents a card as described in the configuration file.
 */
public class Card implements ShadowCard, Comparable<Card> {

    /**
     * Holds the values of the card's Parameters node. Cluster and the grid and carousel sizes are
     * fixed at construction, path and source ID can be reset, and the repetition count counts
     * down. Clones made by newCard share the same instance rather than copying it.
     */
    public class Parameters {
        /**
         * Sentinel for a missing RepetitionMaxLength: decrementRepetitions leaves it unchanged, so
         * repetitions never run out while cluster stays positive.
         */
        private final static int REPEAT_INFINITE = -1;
        private final static int DEFAULT_CAROUSEL_MAX_LENGTH = 6;
        private final static int DEFAULT_GRID_NUM_COLUMNS = 3;
        private final int cluster;
        private final int carouselMaxLength;
        private final int gridNumColumns;
        private String path;
        private String sourceID;
        private String authFeatureID;
        /**
         * Starts at RepetitionMaxLength, or at REPEAT_INFINITE when that child is absent, and
         * drops by one for each repeat card.
         */
        private int repetitionsRemaining;

        Parameters(Node node) {
            path = node.getTextForChild("Path");
            sourceID = node.getTextForChild("SourceID");
            authFeatureID = node.getTextForChild("AuthFeatureID");
            // Cluster falls back to 1. A value of 0 or below makes hasRepetitionsRemaining false
            // whatever the count is.
            cluster = node.getIntChildWithName("Cluster", 1);
            repetitionsRemaining = node.getIntChildWithName("RepetitionMaxLength", REPEAT_INFINITE);
            carouselMaxLength = node.getIntChildWithName("CarouselMaxLength", DEFAULT_CAROUSEL_MAX_LENGTH);
            gridNumColumns = node.getIntChildWithName("GridNumColumns", DEFAULT_GRID_NUM_COLUMNS);
        }

        /**
         * Stops at zero and leaves the infinite sentinel alone. A count of 2 goes 2, 1, 0 and then
         * stays 0. Any negative value other than -1 is also left as it is.
         */
        void decrementRepetitions() {
            if (repetitionsRemaining != REPEAT_INFINITE && repetitionsRemaining > 0) {
                repetitionsRemaining--;
            }
        }

        public String getAuthFeatureID() {
            return authFeatureID;
        }

        public int getCarouselMaxLength() {
            return carouselMaxLength;
        }

        public int getCluster() {
            return cluster;
        }

        public int getGridNumColumns() {
            return gridNumColumns;
        }

        public String getPath() {
            return path;
        }

        public int getRepetitionsRemaining() {
            return repetitionsRemaining;
        }

        public String getSourceID() {
            return sourceID;
        }

        /**
         * True only while cluster is positive and the count is infinite or above zero. With
         * Cluster 1 and RepetitionMaxLength 2 it is true at first, true after one decrement and
         * false after the second.
         */
        boolean hasRepetitionsRemaining() {
            return (cluster > 0 && (repetitionsRemaining == REPEAT_INFINITE || repetitionsRemaining > 0));
        }

        /**
         * Path and source ID are the only parameters that can change after parsing.
         */
        public void setPath(String path) {
            this.path = path;
        }

        public void setSourceID(String sourceID) {
            this.sourceID = sourceID;
        }
    }

    /**
     * Label and URL of a header link. Header uses the label's length when deciding whether a
     * header exists.
     */
    public class Link {
        private String label;
        private String url;

        public Link(Node node) {
            label = node.getTextForChild("Label");
            url = node.getTextForChild("URL");
        }

        public String getLabel() {
            return label;
        }

        public String getUrl() {
            return url;
        }
    }

    public class Header {
        private String title;
        private String description;
        private String iconUrl;
        private String analyticsId;
        private Link link;
        private String internalName;


        /**
         * Besides filling its fields, this constructor sets the enclosing card's hasHeader flag. A
         * non-empty title, icon URL, description or link label counts as a header; internal name
         * and analytics ID do not. The length calls require these texts to be non-null.
         */
        public Header(Node node) {
            title = node.getTextForChild("Title");
            description = node.getTextForChild("Description");
            iconUrl = node.getTextForChild("IconURL");
            analyticsId = node.getTextForChild("IconAnalyticsId");
            // A Link is built here even when there is no Link child, because its label is read two
            // lines below.
            link = new Link(node.getChildWithName("Link"));
            internalName = node.getTextForChild("InternalName");
            hasHeader = title.length() > 0 || iconUrl.length() > 0 || description.length() > 0 || link.label.length() > 0;
        }

        public String getAnalyticsId() {
            return analyticsId;
        }

        public String getDescription() {
            return description;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getInternalName() {
            return internalName;
        }

        public Link getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * One configured button. URL is the address in use, and urls is the optional list of
     * candidates that pickValidUrl chooses from.
     */
    public class Button {
        public String title;
        public String URL;
        public String analyticsId;
        public String internalName;
        public String[] urls;

        public Button(Node node) {
            title = node.getTextForChild("Title");
            URL = node.getTextForChild("URL");
            analyticsId = node.getTextForChild("AnalyticsID");
            internalName = node.getTextForChild("InternalName");
            // urls stays null when there is no URLs child, and pickValidUrl then skips straight to
            // checking URL.
            if (node.hasChildWithName("URLs")) {
                ArrayList<Node> urlsNodes = node.getChildWithName("URLs").getChildrenWithName("URL");
                urls = new String[urlsNodes.size()];
                for (int i = 0; i < urlsNodes.size(); i++) {
                    urls[i] = urlsNodes.get(i).text;
                }
            }
        }

        /**
         * Returns whether the button has a URL the resolver supports. The first supported
         * candidate in urls overwrites URL: with candidates [a, b] where only b is supported, URL
         * becomes b and the result is true. If no candidate is supported, the configured URL is
         * checked as a fallback and left unchanged.
         */
        boolean pickValidUrl() {
            if (urls != null) {
                for (String url : urls) {
                    YCUrl ycUrl = new YCUrl(url);
                    if (YCUrlResolver.get().isYCUrlSupported(ycUrl)) {
                        URL = url;
                        return true;
                    }
                }
            }

            YCUrl ycUrl = new YCUrl(this.URL);

           return YCUrlResolver.get().isYCUrlSupported(ycUrl);
        }
    }

    /**
     * Parsed from the BackgroundType attribute. A missing or empty attribute gives Default, while
     * an unrecognised name leaves the card's field null.
     */
    public enum BackgroundType {
        Default,
        None
    }

    /**
     * Read from the Type attribute, with Unknown for unmatched names. SimulatedHeader is assigned
     * by makeHeaderCard, and Carousel is forced for Players content.
     */
    public enum CardType {
        Grid,
        CustomPhoto,
        Table,
        Carousel,
        Pager,
        Single,
        MenuSection,
        Repetition,
        SimulatedHeader,
        Unknown
    }

    /**
     * Read from the ContentType attribute, with Unknown for unmatched names. Ad is assigned by the
     * ad constructor instead.
     */
    public enum ContentType {
        Schedule,
        GameStats,
        Media,
        Views,
        Highlights,
        LiveCameras,
        Players,
        Playoffs,
        Draft,
        MenuItem,
        Games,
        GameSchedule,
        Web,
        GameBox,
        Roster,
        ScheduleList,
        TeamStats,
        GameShots,
        TopCategory,
        PlayerStats,
        Events,
        TeamStatsLeaders,
        Standings,
        PlayerInjuries,
        TeamInjuries,
        GameFlow,
        Countdown,
        SSOProfile,
        SSOForm,
        Ad,
        CoachDetail,
        Coaches,
        Cheerleaders,
        CheerleaderDetail,
        Injuries,
        HTML,
        Survey,
        MemberInfo,
        RosterList,
        SavedMedia,
        GameScores,
        AutoRefreshToggle,
        MessageCenter,
        PushToggle,
        PicksActivity,
        ArticleTextPicker,
        AppVersion,
        PersonalizedJersey,
        Stories,
        Story,
        TicketSeats,
        Weather,
        WeatherCluster,
        EventCalendar,
        SavedEvents,
        LoyaltyAchievementDetail,
        LoyaltyAchievementsGroups,
        Leaderboard,
        GameSport,
        StatsPlayer,
        Unknown
    }

    /**
     * Holds the result of the most recent getResolvedPreset call, which recomputes it each time.
     */
    private String resolvedPreset;
    /**
     * Set only as a side effect of constructing a Header, so the event, ad and cloning
     * constructors leave it false.
     */
    private boolean hasHeader;

    public CardType cardType;

    public ContentType contentType;
    public BackgroundType backgroundType;
    public String id;
    public String analyticsId;
    public Header header;
    /**
     * Views in configuration order, minus those whose type is null. Null when the node has no
     * Views child.
     */
    public View[] views;
    /**
     * Holds only buttons that have a resolvable URL. Null when there is no Buttons child.
     */
    public Button[] buttons;
    /**
     * Set when any kept view is a game flow, game matchup, shot tracker or standings view.
     */
    public boolean containsStats = false;
    public boolean hideCard;

    public boolean isInlineAd;
    public boolean isEvent;
    public boolean isFullWidth;


    public AdsData.Ad ad;
    public VenueEvent event;
    /**
     * Sort key used by compareTo, read from InlinePosition with 0 as the fallback.
     */
    public int inlinePosition;
    public String internalName;
    /**
     * Stays Integer.MAX_VALUE unless a numItems data entry overrides it.
     */
    private int mediaListItemCount = Integer.MAX_VALUE;
    public String mediaListMoreLink;
    private String mChildBackgroundType;
    private boolean hasChildShadow;
    private boolean childShadowVisible;
    private Layout layout;
    private Style style;
    private int startingColumnIndex = 0;
    /**
     * Built from an empty node so that the event and ad constructors still leave a non-null
     * Parameters object.
     */
    private Parameters parameters = new Parameters(new Node());
    /**
     * Content the card renders: the parsed views list, a one-element ad list, or whatever setData
     * supplies. The static getters and getResolvedPreset read its first element.
     */
    private Object data;
    /**
     * Raw key/value pairs from the Data entries. When a key repeats, the last value wins.
     */
    private HashMap<String, String> additionalData = new HashMap<>();
    public boolean footer;
    /**
     * True only for cards built by the cloning constructor.
     */
    public boolean repeated;

    public Card() {
    }

    /**
     * Parses one Card element, and the order of steps matters. The id must be read before views
     * are built, because each View receives it. Views must exist before the final style pass,
     * which pushes shadow and background settings into them.
     */
    public Card(Node node) {
        try {
            // An unmatched Type name falls back to Unknown; the stack trace is printed and parsing
            // continues.
            cardType = CardType.valueOf(node.getAttributeWithName("Type"));
        } catch (IllegalArgumentException e) {
            cardType = CardType.Unknown;
            e.printStackTrace();
        }
        try {
            contentType = ContentType.valueOf(node.getAttributeWithName("ContentType"));

            // Players content is always shown as a carousel, overriding the configured Type.
            if (contentType == ContentType.Players)
                cardType = CardType.Carousel;

        } catch (IllegalArgumentException e) {
            contentType = ContentType.Unknown;
            e.printStackTrace();
        }

        boolean backgroundTypeExists = node.hasAttributeWithName("BackgroundType");
        // Both checks feed the branch below, where an absent or empty attribute means Default.
        boolean backgroundTypeEmpty = node.getAttributeWithName("BackgroundType").equals("");

        isFullWidth = node.getBooleanAttributeWithName("FullWidth");
        inlinePosition = node.getIntAttributeWithName("InlinePosition", 0);

        if (backgroundTypeExists && !backgroundTypeEmpty) {
            try {
                backgroundType = BackgroundType.valueOf(node.getAttributeWithName("BackgroundType"));
            } catch (IllegalArgumentException e) {
                // A present but unknown background name yields null, not Default, so code reading
                // backgroundType can meet null.
                backgroundType = null;
                e.printStackTrace();
            }
        } else {
            backgroundType = BackgroundType.Default;
        }

        analyticsId = node.getTextForChild("AnalyticsID");
        internalName = node.getTextForChild("InternalName");
        // The same Parameters node supplies the card id here and the Parameters object further
        // down.
        Node paramNode = node.getChildWithName("Parameters");
        id = paramNode.getTextForChild("ID");

        header = new Header(node.getChildWithName("Header"));

        ArrayList<View> viewsArrayList;
        if (node.hasChildWithName("Views")) {
            viewsArrayList = new ArrayList<>();

            ArrayList<Node> viewNodes = node.getChildWithName("Views").getChildrenWithName("View");

            for (Node viewNode : viewNodes) {
                // Each view is created with this card's id.
                View view = new View(viewNode, id);

                DLog.v("CARDS","checking ycurls for card: "+id +"/"+analyticsId);

                // Views whose type could not be determined are dropped and do not count toward
                // containsStats.
                if (view.type != null) {
                    viewsArrayList.add(view);
                    if(view.type == View.ViewType.GameFlow || view.type == View.ViewType.GameMatchup ||
                            view.type == View.ViewType.ShotTracker || view.type == View.ViewType.Standings) {
                        containsStats = true;
                    }

                    // In the AFL build, a standings view forces the card to full width even when
                    // FullWidth is false.
                    if (Config.isAFLApp() && view.type == View.ViewType.Standings) {
                        isFullWidth = true;
                    }
                }
            }

            // Data starts as the list of views, while views holds a separate array copy, so a
            // later setData does not change views.
            data = viewsArrayList;
            views = viewsArrayList.toArray(new View[]{});
        }
        // These are built after the views; parameters replaces the empty-node default set at the
        // field.
        layout = new Layout(node.getChildWithName("Layout"));
        parameters = new Parameters(paramNode);
        style = new Style(node.getChildWithName("Style"));

        // **** BUTTONS ****
        if (node.hasChildWithName("Buttons")) {
            ArrayList<Button> buttonsArrayList = new ArrayList<>();

            ArrayList<Node> buttonNodes = node.getChildWithName("Buttons").getChildrenWithName("Button");

            for (Node buttonNode : buttonNodes) {
                Button button = new Button(buttonNode);
                // Buttons with no supported URL are discarded, and pickValidUrl may rewrite the
                // URL of the ones kept.
                if (button.pickValidUrl()) buttonsArrayList.add(button);
            }
            buttons = buttonsArrayList.toArray(new Button[]{});
        }

        if (node.hasChildWithName("Data")) {
            ArrayList<Node> entryNodes = node.getChildWithName("Data").getChildrenWithName("Entry");
            for (Node n : entryNodes) {
                // Every entry goes into the map, and the three keys below also set their own
                // fields. A repeated key leaves its last value in both the map and the field.
                additionalData.put(n.getAttributeWithName("Key"), n.getAttributeWithName("Value"));
                if ("numItems".equals(n.getAttributeWithName("Key"))) {
                    // Uses 0 as the fallback when the value cannot be read as an int.
                    mediaListItemCount = n.getIntAttributeWithName("Value", 0);
                }
                if ("moreYCUrl".equals(n.getAttributeWithName("Key"))) {
                    mediaListMoreLink = n.getAttributeWithName("Value");
                }
                if ("StartingColumnIndex".equals(n.getAttributeWithName("Key"))) {
                    startingColumnIndex = n.getIntAttributeWithName("Value", 0);
                }


            }
        }

        // Child shadow and background settings come only from a Style child. Without one, both
        // stay unset and the loops below do nothing.
        if (node.hasChildWithName("Style")) // Views Shadow and Background type
        {
            if ((node.getChildWithName("Style")).hasChildWithName("ChildBackgroundType")) {
                mChildBackgroundType = node.getChildWithName("Style").getTextForChild("ChildBackgroundType");
            }
            if ((node.getChildWithName("Style")).hasChildWithName("ViewShadowVisible")) {
                hasChildShadow = true;
                // hasChildShadow records that the setting is present, apart from its value, so an
                // explicit false is still pushed to the views.
                childShadowVisible = (node.getChildWithName("Style")).getBooleanChildWithName("ViewShadowVisible");
            } else {
                hasChildShadow = false;
            }
        }

        if (hasChildShadow) {

            View[] views1 = views;
            // Returning here ends the constructor, but with no views the background loop below
            // would have nothing to update anyway.
            if (views1 == null) return;

            for (View v : views1) {
                v.setShadowVisible(childShadowVisible);
            }
        }
        if (mChildBackgroundType != null) {
            View[] views1 = views;
            if (views1 == null) return;

            for (View v : views1) {
                // Runs after the shadow loop and applies to every view, whatever style the view
                // had on its own.
                v.setViewBackgroundType(mChildBackgroundType);
            }
        }
    }

    // Card determined by schedule events
    public Card(VenueEvent event) {
        // Event cards set only these two fields; type, content type, style and data stay null, and
        // parameters keep the empty-node defaults.
        isEvent = true;
        this.event = event;
    }

    // Card determined by Ad
    public Card(AdsData.Ad ad, boolean isInlineAd) {
        this.ad = ad;
        this.isInlineAd = isInlineAd;
        // Ads get an empty style, and their data is a one-element list so that getInlineAdItem can
        // return the ad.
        style = new Style(new Node());
        contentType = ContentType.Ad;
        ArrayList<AdsData.Ad> arrayList = new ArrayList<>();
        arrayList.add(ad);
        data = arrayList;
    }

    // Cloned Card used for Repeated cards
    public Card(CardType cardType,
                ContentType contentType,
                BackgroundType backgroundType,
                String id,
                String analyticsId,
                Header header,
                View[] views,
                Button[] buttons,
                boolean containsStats,
                boolean hideCard,
                boolean isInlineAd,
                boolean isEvent,
                boolean isFullWidth,
                AdsData.Ad ad,
                VenueEvent event,
                int inlinePosition,
                int mediaListItemCount,
                String mediaListMoreLink,
                String mChildBackgroundType,
                Layout layout,
                Parameters parameters,
                Style style,
                HashMap<String, String> additionalData) {
        // Assigns references, so header, views, buttons, layout, parameters and additionalData are
        // shared with the source card.
        this.cardType = cardType;
        this.contentType = contentType;
        this.backgroundType = backgroundType;
        this.id = id;
        this.analyticsId = analyticsId;
        this.header = header;
        this.views = views;
        this.buttons = buttons;
        this.containsStats = containsStats;
        this.hideCard = hideCard;
        this.isInlineAd = isInlineAd;
        this.isEvent = isEvent;
        this.isFullWidth = isFullWidth;
        this.ad = ad;
        this.event = event;
        this.inlinePosition = inlinePosition;
        this.mediaListItemCount = mediaListItemCount;
        this.mediaListMoreLink = mediaListMoreLink;
        this.mChildBackgroundType = mChildBackgroundType;
        this.layout = layout;
        this.parameters = parameters;
        // Clones have no data until setData is called.
        this.data = null;
        // Style is the one field copied through its copy constructor instead of being shared.
        this.style = new Style(style);
        this.additionalData = additionalData;
        repeated = true;
    }

    /**
     * Equality and the hash code depend only on analyticsId. So a card and its repeat clones are
     * equal, any two header cards with an empty ID are equal, and such cards collide in hash-based
     * collections.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Card)) return false;
        Card card = (Card) o;
        return Objects.equals(analyticsId, card.analyticsId);
    }

    public int hashCode() {
        return Objects.hash(analyticsId);
    }

    /**
     * Calling getResolvedPreset here also refreshes the cached preset.
     */
    public String toString() {
        return String.format("CardType:%s  | ContentType:%s  |  AnalyticsID:%s  | Resolved Preset:%s", cardType, contentType, analyticsId, getResolvedPreset());
    }

    /**
     * Reads each Card child of the node's Cards element in document order and skips cards whose
     * hideCard flag is set.
     */
    public static ArrayList<Card> nodeToCardList(Node node) {
        ArrayList<Card> cards = new ArrayList<>();
        Node sections = node.getChildWithName("Cards");
        ArrayList<Node> cardNodes = sections.getChildrenWithName("Card");

        for (Node cardNode : cardNodes) {
            Card card = new Card(cardNode);
            if (!card.hideCard) {
                cards.add(card);
            }
        }
        return cards;
    }

    /**
     * Boxed wrapper that returns the same flag as hasHeader.
     */
    public Boolean hasCardHeader() {
        return hasHeader();
    }

    /**
     * Carousel cards always use the style's default preset. For Single cards, a first data element
     * that provides CardData is checked against the style's presets in their listed order, and the
     * first preset whose override condition it reports wins. For example, with presets A
     * (condition x) and B (condition y) and an item reporting {y}, B's value is returned. Any
     * other case, or no match, falls back to the default preset.
     */
    @Override
    public String getResolvedPreset() {
        if (cardType == CardType.Carousel) {
            resolvedPreset = style.getDefaultPreset();
        } else if (cardType == CardType.Single) {
            Object cardItem = null;
            // Only a non-empty list counts; any other data leaves cardItem null.
            if (data != null && data instanceof List && !((List<?>) data).isEmpty()) {
                cardItem = ((List<?>) data).get(0);
            }
            if (cardItem instanceof CardData.CardDataProvider) {
                Set<?> overrideConditions = ((CardData.CardDataProvider) cardItem).getCardData().getOverrideConditions();
                for (CardPreset preset : style.getAvailablePresets()) {
                    if (overrideConditions.contains(preset.getOverrideCondition())) {
                        resolvedPreset = preset.getValue();
                        return resolvedPreset;
                    }
                }
            }
        }
        resolvedPreset = style.getDefaultPreset();
        return resolvedPreset;
    }

    /**
     * Returns a clone marked SimulatedHeader with an empty analyticsId, or logs and returns null
     * when this card has no header. The clone shares header and parameters with this card, and
     * making it does not decrement repetitions.
     */
    public Card makeHeaderCard() {
        if (hasHeader) {
            Card headerCard = newCard();
            headerCard.cardType = CardType.SimulatedHeader;
            headerCard.analyticsId = "";
            return headerCard;
        } else {
            Log.e("Card", "No header present for card:" + this);
            return null;
        }
    }

    /**
     * Decrements the shared count before cloning, so each call spends one repetition.
     * hasRepetitionsRemaining tells whether the budget is used up.
     */
    public Card newRepeatCard(){
        parameters.decrementRepetitions();
        return newCard();
    }

    private Card newCard() {
        Card card = new Card(this.cardType, this.contentType, this.backgroundType, this.id, this.analyticsId, this.header, this.views,
                this.buttons, this.containsStats, this.hideCard, this.isInlineAd, this.isEvent,
                this.isFullWidth, this.ad, this.event, this.inlinePosition,
                this.mediaListItemCount, this.mediaListMoreLink,
                this.mChildBackgroundType, this.layout, this.parameters, this.style, this.additionalData);
        // startingColumnIndex is not a constructor argument, so it is copied here. internalName,
        // footer and hasHeader are not carried over to the clone.
        card.startingColumnIndex = this.startingColumnIndex;
        return card;
    }

    /**
     * Delegates to the shared Parameters, so it gives the same answer for the source card and all
     * its clones.
     */
    public boolean hasRepetitionsRemaining(){
        return parameters.hasRepetitionsRemaining();
    }

    /**
     * Orders by inlinePosition alone. Positions 3 and 5 give a negative result, and cards at the
     * same position compare as 0 even when equals is false.
     */
    @Override
    public int compareTo(Card card) {
        return Integer.compare(inlinePosition, card.inlinePosition);
    }


    // Each accessor returns the first item of the card's data if it has the requested type
    public static MediaItem getMediaItem(ShadowCard androidCard) {
        return getItemForClass(androidCard.getData(), MediaItem.class);
    }

    public static Stories.Story getStory(ShadowCard androidCard) {
        return getItemForClass(androidCard.getData(), Stories.Story.class);
    }

    public static VenueEvent getEventItem(ShadowCard androidCard) {
        return getItemForClass(androidCard.getData(), VenueEvent.class);
    }

    public static BoxScoreData getGameStatsItem(ShadowCard androidCard) {
        return getItemForClass(androidCard.getData(), BoxScoreData.class);
    }

    public static PlayerGameStats getPlayerGameStatsItem(ShadowCard androidCard) {
        return getItemForClass(androidCard.getData(), PlayerGameStats.class);
    }

    public static StatisticsPlayer getRosterItem(ShadowCard androidCard) {
        return getItemForClass(androidCard.getData(), StatisticsPlayer.class);
    }

    public static RosterData getRosterItemsCardItems(ShadowCard androidCard) {
        return getItemForClass(androidCard.getData(), RosterData.class);
    }


    public static ScheduleGame getScheduleItem(ShadowCard androidCard) {
        return getItemForClass(androidCard.getData(), ScheduleGame.class);
    }

    public static Game getGameScoresItem(ShadowCard androidCard) {
        return getItemForClass(androidCard.getData(), Game.class);
    }

    public static TeamData getTeamStatsItem(ShadowCard androidCard) {
        return getItemForClass(androidCard.getData(), TeamData.class);
    }

    public static ShotTrackerData getShotTrackerItem(ShadowCard androidCard) {
        return getItemForClass(androidCard.getData(), ShotTrackerData.class);
    }

    public static PlayerData getPlayerStatsItem(ShadowCard androidCard) {
        return getItemForClass(androidCard.getData(), PlayerData.class);
    }

    public static ProfileData getProfileDataItem(ShadowCard androidCard) {
        return getItemForClass(androidCard.getData(), ProfileData.class);
    }

    public static InfoGateData getInfoGateDataItem(ShadowCard androidCard) {
        return getItemForClass(androidCard.getData(), InfoGateData.class);
    }

    public static CoachBioData getCoachBioDataItem(ShadowCard androidCard) {
        return getItemForClass(androidCard.getData(), CoachBioData.class);
    }

    public static Coach getCoachItem(ShadowCard androidCard) {
        return getItemForClass(androidCard.getData(), Coach.class);
    }

    public static LeaderCategory getLeaderCategoryItem(ShadowCard androidCard) {
        return getItemForClass(androidCard.getData(), LeaderCategory.class);
    }

    public static InjuryPlayer getInjuryReportItem(ShadowCard androidCard) {
        return getItemForClass(androidCard.getData(), InjuryPlayer.class);
    }

    public static Cheerleader getCheerleaderItem(ShadowCard androidCard) {
        return getItemForClass(androidCard.getData(), Cheerleader.class);
    }

    public static GameFlowData getGameFlowItem(ShadowCard androidCard) {
        return getItemForClass(androidCard.getData(), GameFlowData.class);
    }

    public static AdsData.Ad getInlineAdItem(ShadowCard androidCard) {
        return getItemForClass(androidCard.getData(), AdsData.Ad.class);
    }

    public static InjuryData getInjuryDataItem(ShadowCard androidCard) {
        return getItemForClass(androidCard.getData(), InjuryData.class);
    }

    public static GameSport getGameSportItem(ShadowCard androidCard) {
        return getItemForClass(androidCard.getData(), GameSport.class);
    }

    /**
     * Performs the same lookup as getPlayerStatsItem.
     */
    public static PlayerData getStatsPlayerItem(ShadowCard androidCard) {
        return getItemForClass(androidCard.getData(), PlayerData.class);
    }

    public static TopCategoriesCardItems getTopCategoriesCardItems(ShadowCard androidCard) {
        return getItemForClass(androidCard.getData(), TopCategoriesCardItems.class);
    }

    public static Information getAccountRepItem(ShadowCard androidCard) {
        return getItemForClass(androidCard.getData(), Information.class);
    }

    public static ScheduleGameList getScheduleListItem(ShadowCard shadowCard) {
        return getItemForClass(shadowCard.getData(), ScheduleGameList.class);
    }

    public static Message getMessageItem(ShadowCard shadowCard) {
        return getItemForClass(shadowCard.getData(), Message.class);
    }

    public static NotificationTag getPushToggleItem(ShadowCard shadowCard) {
        return getItemForClass(shadowCard.getData(), NotificationTag.class);
    }

    public static PicksActivityData.PromotionEntry getPromotionEntryItem(ShadowCard shadowCard) {
        return getItemForClass(shadowCard.getData(), PicksActivityData.PromotionEntry.class);
    }

    /**
     * Returns the whole data list rather than one element, once its first element is a MediaItem.
     */
    public static List<MediaItem> getMediaItems(ShadowCard shadowCard) {
        return getItemListForClass(shadowCard.getData(), MediaItem.class);
    }

    public static Feedback getSurveyItem(ShadowCard shadowCard) {
        return getItemForClass(shadowCard.getData(), Feedback.class);
    }

    public static TemplateResponse getJerseyTemplate(ShadowCard shadowCard) {
        return getItemForClass(shadowCard.getData(), TemplateResponse.class);
    }


    public static Event getTicketEvents(ShadowCard shadowCard) {
        return getItemForClass(shadowCard.getData(), Event.class);
    }

    public static WeatherForecast getWeatherForecasts(ShadowCard shadowCard) {
        return getItemForClass(shadowCard.getData(), WeatherForecast.class);
    }

    public static Forecast getForecast(ShadowCard shadowCard) {
        return getItemForClass(shadowCard.getData(), Forecast.class);
    }

    public static VenueCalendarData getEventCalendar(ShadowCard shadowCard) {
        return getItemForClass(shadowCard.getData(), VenueCalendarData.class);
    }

    public static LoyaltyProgramAchievements getLoyaltyProgramAchievements(ShadowCard shadowCard) {
        return getItemForClass(shadowCard.getData(), LoyaltyProgramAchievements.class);
    }

    public static LoyaltyAchievement getLoyaltyAchievement(ShadowCard shadowCard) {
        return getItemForClass(shadowCard.getData(), LoyaltyAchievement.class);
    }

    public static LeaderboardUser getLeaderboardUserItem(ShadowCard shadowCard) {
        return getItemForClass(shadowCard.getData(), LeaderboardUser.class);
    }


    // Returns the data as a list if it is a non-empty list whose first element is of the given class
    private static <T> List<T> getItemListForClass(Object data, Class<T> clazz) {
        // Only the first element's type is checked, so a list [MediaItem, other] is returned whole
        // as a List of MediaItem. Null data, non-list data and an empty list all give null.
        if (data instanceof List && !(((List<?>) data).isEmpty()) && clazz.isInstance((((List<?>) data).get(0)))) {
            @SuppressWarnings("unchecked") // only the first element's type has been checked
                    List<? extends T> list = (List<? extends T>) data;
            return (List<T>)list;
        }
        else
            return null;
    }

    /**
     * Returns the first element or null. A non-null list from getItemListForClass is never empty,
     * so only the null check decides the result.
     */
    private static <T> T getItemForClass(Object data, Class<T> clazz) {
        List<T> list = getItemListForClass(data, clazz);
        return (list == null || list.isEmpty()) ? null : list.get(0);
    }



    @Override
    public HashMap<String, String> getAdditionalCardData() {
        // Returns the live map, which is shared with clones made from this card.
        return additionalData;
    }

    @Override
    public String getAnalyticsId() {
        return analyticsId;
    }

    @Override
    public CardType getCardType() {
        return cardType;
    }

    /**
     * Always -1 for a Card.
     */
    @Override
    public int getCarouselPosition() {
        return -1;
    }

    @Override
    public ContentType getContentType() {
        return contentType;
    }

    /**
     * Returns the stored object itself, so changes made through it show up in this card.
     */
    @Override
    public Object getData() {
        return data;
    }

    @Override
    public String getInternalName() {
        return internalName;
    }

    @Override
    public Layout getLayout() {
        return layout;
    }

    @Override
    public Parameters getParameters() {
        return parameters;
    }

    /**
     * Zero unless a StartingColumnIndex data entry set it or newCard copied it from a source card.
     */
    @Override
    public int getStartingColumnIndex() {
        return startingColumnIndex;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    public boolean hasHeader() {
        return hasHeader;
    }

    /**
     * Replaces the rendered content, which getResolvedPreset and the static getters read from then
     * on.
     */
    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Replacing the parameters detaches this card from the Parameters object it shared with its
     * clones.
     */
    public void setParameters(Parameters params) {
        this.parameters = params;
    }
}
