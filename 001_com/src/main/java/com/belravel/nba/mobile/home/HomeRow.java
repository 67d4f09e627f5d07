/*
 * Holds one row of the home screen list: each constructor sets type and fills only the field that
 * type needs, leaving the rest null or false. Some constructors derive the type from their
 * argument, such as the media kind with the image size or the side of a play, and header rows copy
 * only a heading string.
 */
package com.belravel.nba.mobile.home;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.mobile.gamestats.plays.data.Play;
import com.belravel.nba.mobile.gamestats.schedule.data.ClientTeam;
import com.belravel.nba.mobile.gamestats.scores.ScoresGame;
import com.belravel.nba.mobile.gamestats.scores.Team;
import com.belravel.nba.mobile.live.highlights.data.Highlight;
import com.belravel.nba.mobile.live.highlights.data.HighlightSection;
import com.belravel.nba.mobile.media.data.MediaGroup;
import com.belravel.nba.mobile.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.statistics.team.data.TeamData;
import com.belravel.nba.mobile.util.SubMenuEntry;
import com.belravel.nba.mobile.util.config.Config;

public class HomeRow {

    /**
     * Tells the reader of a row which payload field is filled.
     */
    public Type type;
    public String header;
    public SubMenuEntry menuEntry;
    public MediaItem mediaItem;
    public AdsData.Ad ad;

    public ScoresGame scoresGame;
    public ScheduleGame game;
    public ClientTeam team; //contextual
    public boolean twitter_thumb = false;
    public Play play;
    public Highlight highlight;
    public String unavailableText;
    public String unavailableImageUrl;
    public TeamData teamData;
    /**
     * Cropping hint, set only by the media constructor.
     */
    public boolean top_crop_image;


    public HomeRow(ScheduleGame game) {
        this.game = game;
        type = Type.SCHEDULE;
    }

    public HomeRow(ScheduleGame game, ClientTeam team) {
        this.game = game;
        this.team = team;
        type = Type.SCHEDULE;
    }

    public HomeRow(SubMenuEntry menuEntry) {
        this.menuEntry = menuEntry;
        type = Type.SUBMENU_ITEM;
    }

    /**
     * Builds a placeholder row of the caller's chosen type that carries a message and an image URL
     * in place of content.
     */
    public HomeRow(Type type, String unavailableText, String unavailableImageUrl) {
        this.type = type;
        this.unavailableText = unavailableText;
        this.unavailableImageUrl = unavailableImageUrl;
    }

    /**
     * Only the section's heading is kept; its highlights are not stored in the row.
     */
    public HomeRow(HighlightSection section) {
        header = section.heading;
        type = Type.HEADER;
    }

    public HomeRow(String header) {
        this.header = header;
        type = Type.HEADER;
    }

    public HomeRow(MediaGroup mediaGroup) {
        header = mediaGroup.heading;
        type = Type.HEADER;
    }

    public HomeRow(Highlight highlight) {
        this.highlight = highlight;
        type = Type.HIGHLIGHT;
    }

    public HomeRow(Type type) {
        this.type = type;
    }

    public HomeRow(Type type, String header) {
        this.type = type;
        this.header = header;
    }

    public HomeRow(TeamData teamData) {
        this.teamData = teamData;
        this.type = Type.TEAM_FEATURE;
    }

    /**
     * Picks the row type from the media kind and size: a VIDEO with largeImage true becomes
     * VIDEO_LG, a BLOG maps like NEWS, and any kind not listed falls back to small NEWS.
     */
    public HomeRow(MediaItem mediaItem, boolean largeImage, boolean top_crop_image) {

        this.mediaItem = mediaItem;
        this.top_crop_image = top_crop_image;
        switch (mediaItem.type) {
            case NEWS:
            case BLOG:
                this.type = largeImage ? Type.NEWS_LG : Type.NEWS;
                break;
            case VIDEO:
                this.type = largeImage ? Type.VIDEO_LG : Type.VIDEO;
                break;
            case AUDIO:
                this.type = largeImage ? Type.AUDIO_LG : Type.AUDIO;
                break;
            case PHOTOS:
                this.type = largeImage ? Type.PHOTOS_LG : Type.PHOTOS;
                break;
            default:
                this.type = Type.NEWS;
                break;
        }
    }

    public HomeRow(ScoresGame game) {
        this.scoresGame = game;
        type = Type.SCORES_GAME;

        // For NRL or NBL apps the away and home teams are swapped on the passed game object
        // itself, so every holder of that game sees the change, and building two rows from the
        // same game swaps them back.
        if (Config.isNRLApp() || Config.isNBLApp()) {
            Team tempAway = scoresGame.away_team;
            scoresGame.away_team = scoresGame.home_team;
            scoresGame.home_team = tempAway;
        }
    }

    public HomeRow(Play play) {
        this.play = play;
        // AWAY and HOME plays get their side's row type; any other play type, null included,
        // becomes NEUTRAL_PLAY.
        if (play.type == Play.PlayType.AWAY)
            type = Type.AWAY_PLAY;
        else if (play.type == Play.PlayType.HOME)
            type = Type.HOME_PLAY;
        else
            type = Type.NEUTRAL_PLAY;
    }

    public HomeRow(AdsData.Ad ad){
        type = Type.INLINE_AD;
        this.ad = ad;
    }

    /**
     * Some kinds are derived by the constructors from a payload, while others are set only through
     * the constructors that take a Type.
     */
    public enum Type {
        NEWS, NEWS_LG, AUDIO, AUDIO_LG, PHOTOS, PHOTOS_LG, VIDEO, VIDEO_LG, HEADER, HIGHLIGHT, NO_HIGLIGHTS, REPLAYS_UNAVAILABLE, DRIVES,
        HOME_PLAY, AWAY_PLAY, NEUTRAL_PLAY, NO_PLAYS, PLAY_HEADER, SCHEDULE, SCORES_GAME, PADDING, TEAM_FEATURE, SUBMENU_ITEM, CAMERAS, REWIND, INLINE_AD
    }

}
