/*
 * Builds a serializable media entry, mostly from one feed XML node, and exposes it to sharing and
 * card code through the ShareData and CardDataProvider interfaces. The node constructor reads the
 * type letters, IDs, URLs, dates, tags, ads, taxonomy, card and alert data into public fields in
 * one pass. The other constructors fill only a few fields, for lookups, links, cards, ads and
 * recaps. The nested enums turn feed letters into constants and bitmasks. The parsed timestamp
 * drives sorting through compareTo, while equals and hashCode rely on the id alone.
 */
package com.belravel.common.android.model;

import android.text.TextUtils;

import com.belravel.common.android.ads.AdData;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Model of a Media Item created from data from the API.
 */
public class MediaItem implements Serializable, Comparable<MediaItem>, ShareData, CardData.CardDataProvider {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Placeholders in the media URL that the node constructor replaces with the formatted latitude
	 * and longitude when the video type letter is T.
	 */
	public static final String LAT_SLUG = "?LAT?";
	public static final String LONG_SLUG = "?LNG?";
	
    /**
     * Child and attribute names that the node constructor reads from the feed node.
     */
    private static final String NODE_ID = "Id";
    private static final String NODE_SOCIAL = "Social";
    private static final String NODE_URL = "MediaUrl";
    private static final String ATTR_TYPE = "Type";
    private static final String NODE_DATE = "Date";
    private static final String NODE_TITLE = "Title";
    private static final String NODE_THUMB = "ImageUrl";
    private static final String NODE_AUTHOR = "Author";
    private static final String NODE_DURATION = "Duration";
    private static final String NODE_SOCIAL_URL = "SocialUrl";
    private static final String NODE_DESCR = "Description";
    private static final String NODE_SPONSOR_TAG = "SponsorTag";
    private static final String NODE_TAXONOMY = "Taxonomy";
    private static final String NODE_TAXONOMY_TAGS = "Tags";

    /**
     * Starts as a CardData over an empty Node, so every constructor except the node one still
     * returns a non-null value from getCardData. The node constructor replaces it.
     */
    private CardData cardData = new CardData(new Node());

    // Media item type, includes "NVABG" options according to #Type enum
    public enum Type {
        /**
         * Bitmasks are powers of two so that letters can be OR-ed together. MULTIPLE and CARD
         * are 0; the constants are shared, so an item of several letters keeps its letters and
         * their combined mask itself (MediaItem.types and typeMask).
         */
        NEWS(1), VIDEO(2), AUDIO(4), PHOTOS(8), BLOG(16), MULTIPLE(0), CARD(0);

        /**
         * Can be changed through setMask, so it may differ from the value passed to the
         * constructor.
         */
        private int bitmask;
        private String types;
        Type(int b) {
            bitmask = b;
        }

        /**
         * Two or more letters yield MULTIPLE; the item keeps the raw letters and their mask (see
         * maskOf). A single letter or an empty string maps directly, defaulting to NEWS.
         */
        public static Type fromString(String str) {
            // str must be non-null, because its length is read before the switch.
            if (str.length() > 1) {
                return Type.MULTIPLE;
            }
            
            switch (str) {
                case "V":
                    return VIDEO;
                case "A":
                    return AUDIO;
                case "B":
                    return BLOG;
                case "G":
                    return PHOTOS;
                case "N":
                    return NEWS;
                default:
                    return NEWS;
            }
        }

        /**
         * A mask OR-ed from each letter. For example, "VA" gives 2 | 4 = 6, and an unknown letter
         * counts as NEWS (1).
         */
        public static int maskOf(String str) {
            // An empty string never enters the loop and returns 0, the same mask that MULTIPLE and
            // CARD carry.
            int newMask = 0;
            for (int i = 0; i < str.length(); i++) {
                // Each character is passed as a one-letter string, so fromString never returns
                // MULTIPLE here and every letter adds a nonzero bit.
                newMask |= fromString(new String(new char[]{str.charAt(i)})).getBitmask();
            }
            return newMask;
        }

        /**
         * MULTIPLE and CARD have no case of their own and read as News Article.
         */
        public static String toReadableType(Type t) {
            switch (t) {
                case NEWS:
                    return "News Article";
                case VIDEO:
                    return "Video";
                case AUDIO:
                    return "Audio"; 
                case PHOTOS:
                    return "Photo Gallery";
                case BLOG:
                    return "Blog Entry";
                default:
                    return "News Article";
            }
        }

        /**
         * CARD has no case and falls to NEWS; only MULTIPLE gets the generic MEDIA label.
         */
        public static String toCardLabel(Type t) {
            switch (t) {
                case NEWS:
                    return "NEWS";
                case VIDEO:
                    return "VIDEO";
                case AUDIO:
                    return "AUDIO";
                case PHOTOS:
                    return "GALLERY";
                case BLOG:
                    return "BLOG";
                case MULTIPLE:
                    return "MEDIA";
                default:
                    return "NEWS";
            }
        }

        public static char toChar(Type t) {
            switch (t) {
                case VIDEO:
                    return 'V';
                case AUDIO:
                    return 'A';
                case PHOTOS:
                    return 'P';
                case BLOG:
                    return 'B';
                case MULTIPLE:
                    // For MULTIPLE, the first letter stored on the constant stands for it. fromString
                    // stores none (each item keeps its own in MediaItem.types), so it gives 'N'.
                    if (!TextUtils.isEmpty(t.getTypes())) {
                        return t.getTypes().charAt(0);
                    } else {
                        return 'N';
                    }
                case NEWS:
                default:
                    return 'N';
            }
        }

        /* Maps an ad type to the media type used when the ad is played; anything else plays as video */
        public static Type fromAdType(AdData.Type adType) {
            switch (adType) {
                case AUDIO:
                    return AUDIO;
                case VIDEO:
                    return VIDEO;
                case YOUTUBE:
                    return VIDEO;
                default:
                    return VIDEO;
            }
        }

        public int getBitmask() {
            return bitmask;
        }

        public String getTypes() {
            return types;
        }

        /**
         * These write to the enum constant itself, of which there is one instance per JVM, so
         * every item that refers to that constant sees the new value.
         */
        public void setMask(int mask) {
            this.bitmask = mask;
        }

        public void setTypes(String types) {
            this.types = types;
        }
    }

    // Media item subtype, includes "NWY" options according to #Subtype enum 
    public enum Subtype {
        NATIVE, WEBSITE, YCURL;

        public static Subtype fromString(String str) {
            // Any letter other than W or Y, including the empty string, gives NATIVE. A null str
            // would throw, since switching on a String dereferences it.
            switch (str) {
                case "N":
                    return NATIVE;
                case "W":
                    return WEBSITE;
                case "Y":
                    return YCURL;
                default:
                    return NATIVE;
            }
        }
    }

    public enum ThumbnailType {
        SMALL,
        LARGE;

        public static ThumbnailType fromString(String input) {
            // Only an exact, case-sensitive S gives SMALL; every other value, lowercase s
            // included, gives LARGE.
            if (input.equals("S")) {
                return SMALL;
            }
            return LARGE;
        }
    }

    public enum VideoType {
        NATIVE, YOUTUBE, TURNER, OOYALA, FACEBOOK;

        public static VideoType fromString(String input) {
            // Unknown letters fall through to NATIVE together with N.
            switch (input) {
                case "Y":
                    return YOUTUBE;
                case "T":
                    return TURNER;
                case "O":
                    return OOYALA;
                case "F":
                    return FACEBOOK;
                case "N":
                default:
                    return NATIVE;
            }
        }
    }

    /**
     * Set only through setResourceMajor and setResourceMinor; no constructor fills them.
     */
    private String mResourceMajor;
    private String mResourceMinor;
    
    public String id;
    public Type type;
    // For a MULTIPLE item, its own type letters and their combined mask
    public String types;
    public int typeMask;
    public Subtype subtype;
    public String url;
    public String fullImageUrl;
    public String sponsorUrl;
    public boolean inMarketAd;
    /**
     * Raw text of the Date child. The node constructor uses it as date_formatted when the
     * Timestamp fails to parse.
     */
    public String date;
    public String date_formatted;
    public String time_formatted ;
    public String timestamp;
    /**
     * Parsed from Timestamp. It stays null when parsing fails and in the non-node constructors,
     * which decides where the item lands in compareTo.
     */
    public Date dateObject;
    public String date_string;
    public String title;
    public String thumbUrl;
    public String imageURL;
    public String featureImageUrl;
    public String subscribeUrl;
    public String nextMediaItemId;
    public String prevMediaItemId;
    public MediaItem nextItem;
    public MediaItem prevItem;
    public String author;
    public long durationMillis;
    public String socialUrl;
    public String description;
    public boolean isMediaListHeader;
    public boolean isMediaAutoplayItem;
    public boolean hasHeaderAction;
    public boolean live_now;
    public boolean live_event;
    public SocialShareData social;
    public boolean exclusive;
    public boolean shouldRestrictSize;
    public boolean is_feature;
    public VideoType video_type;
    public String video_id;
    public String groupId;
    public boolean isPlayingNext = false;
    public boolean showingSponsor = false;
    public boolean isMediaQueued;

    public ThumbnailType thumbnailType;
    public AdsData.Ad ad;
    public boolean isInlineAd;
    public boolean typeNoMedia;
    /**
     * Holds the text passed to the Type and String constructor when the type is CARD.
     */
    private String cardXML;

    /**
     * Tag texts grouped by each tag's Filter attribute. Only the node constructor creates this
     * map, and it stays empty when the node has no tags.
     */
    public HashMap<String, LinkedList<String>> filterItems;
    /**
     * Only the node constructor creates this list; it is filled from the Taxonomy node's Tags
     * children.
     */
    public ArrayList<String> taxonomyTags;

    public String ad_channel;
    public String ad_tag_url;
    public String contentId;
    
    // ID read from the Guid node
    public String CMSId;
    public String adobeAnalyticsId;
    /* Publisher */
    public String publisher;

    /**
     * Every tag text in feed order, duplicates kept. It stays null when the node has no Tags
     * child.
     */
    public List<String> tagList;

    public Alert alertData;
    public String sourceListPath;
    
    public class Alert implements Serializable  {

        private static final long serialVersionUID = 3314210707714915336L;

        private String bgColor;

        /**
         * The colours and label are always read, but isPresent becomes true only when the Label
         * child has non-empty text.
         */
        Alert(Node alertNode) {
            this.bgColor = alertNode.getTextForChild("BackgroundColor");
            this.textColor = alertNode.getTextForChild("TextColor");
            this.label = alertNode.getTextForChild("Label");
            if (!TextUtils.isEmpty(label)) {
                isPresent = true;
            }
        }

        public String getBgColor() {
            return bgColor;
        }

        public String getLabel() {
            return label;
        }

        public String getTextColor() {
            return textColor;
        }

        private String textColor;
        private String label;
        public boolean isPresent = false;

    }

    /**
     * Default constructor used when initializing it with a node from the Media Item feed.
     * 
     * @param n The node containing Media Item data.
     */
    public MediaItem(Node n) {

        /* Define media type */
        type = Type.fromString(n.getAttributeWithName(ATTR_TYPE));
        // The raw letters and mask are kept only for a multi-letter attribute; a single letter
        // leaves types null and typeMask 0, with the letter held by type alone.
        if (type == Type.MULTIPLE) {
            types = n.getAttributeWithName(ATTR_TYPE);
            typeMask = Type.maskOf(types);
        }
        subtype = Subtype.fromString(n.getAttributeWithName("Subtype"));

        filterItems = new HashMap<>();
        taxonomyTags = new ArrayList<>();

        /* Parse feed data */
        id = n.getTextForChild(NODE_ID);
        // Falls back to an uppercase ID child when Id is empty or absent, since TextUtils.isEmpty
        // is true for both null and empty.
        if (TextUtils.isEmpty(id)) {
            id = n.getTextForChild("ID");
        }
        this.url = n.getTextForChild(NODE_URL);

        // sponsorUrl and inMarketAd are set only when a SponsorTag child exists; otherwise they
        // keep null and false.
        if (n.hasChildWithName(NODE_SPONSOR_TAG)) {
            Node sponsorNode = n.getChildWithName(NODE_SPONSOR_TAG);
            this.sponsorUrl = sponsorNode.getTextForChild("Url");
            this.inMarketAd = sponsorNode.getBooleanAttributeWithName("InMarketOnly");
        }

        this.date = n.getTextForChild(NODE_DATE);
        this.title = n.getTextForChild(NODE_TITLE);
        this.thumbUrl = n.getTextForChild(NODE_THUMB);
        this.imageURL = n.getTextForChild("ImageURL");
        this.featureImageUrl = n.getTextForChild("FullImageUrl");
        this.subscribeUrl = n.getTextForChild("SubscribeUrl");
        this.nextMediaItemId = n.getTextForChild("NextId");  // this == id of next vid
        this.prevMediaItemId = n.getTextForChild("PreviousId");  // this = id of prev vid
        this.author = n.getTextForChild(NODE_AUTHOR);
        // Passes 0L as the fallback value for the Duration child.
        this.durationMillis = n.getLongChildWithName(NODE_DURATION, 0L);
        this.socialUrl = n.getTextForChild(NODE_SOCIAL_URL);
        // The social data is built even when there is no Social child; the next check then marks
        // it as not shareable.
        this.social = new SocialShareData(n.getChildWithName(NODE_SOCIAL));

        if (!n.hasChildWithName(NODE_SOCIAL)) {
            this.social.isShareable = false;
        }
        // The fallback to the media URL is skipped when the BaseConfig feature check returns true,
        // which leaves social.url as it was read.
        if (TextUtils.isEmpty(social.url) && !BaseConfig.isNBAFeature()) {
            social.url = url; // If there's no URL for the social item, use the media URL.
        }
        this.description = n.getTextForChild(NODE_DESCR);
        this.exclusive = n.getBooleanChildWithName("Exclusive");
        // True only when the text is exactly the string 7; any other value, or no value, gives
        // false.
        this.shouldRestrictSize = "7".equals(n.getTextForChild("RestrictSize"));
        if (n.hasChildWithName("ThumbnailType")) {
            this.thumbnailType = ThumbnailType.fromString(n.getTextForChild("ThumbnailType"));
        }

        this.timestamp = n.getTextForChild("Timestamp");
        // A ParseException leaves the fields not yet assigned at their defaults, so dateObject
        // stays null when the parse itself fails. It then sets time_formatted to empty and uses
        // the raw Date text as date_formatted.
        try {
            this.dateObject = DateFormatter.parseIso8601(this.timestamp);
            this.time_formatted = DateFormatter.formatTime(dateObject, false);
            this.date_formatted = DateFormatter.formatNumericDate(dateObject);
            this.date_string = DateFormatter.formatDate(dateObject, new SimpleDateFormat(DATE_STRING_FORMAT, Locale.US) );
        } catch (ParseException pe) {
            this.time_formatted = "";
            this.date_formatted = date;
        }
        this.live_event = n.getBooleanChildWithName("LiveEvent");
        this.live_now = n.getBooleanChildWithName("LiveNow");
        this.is_feature = n.getBooleanAttributeWithName("Featured");
        Node videoNode = n.getChildWithName("Video");
        this.video_type = VideoType.fromString(videoNode.getAttributeWithName("Type"));
        if (n.hasChildWithName("FullImageUrl")) {
            this.fullImageUrl = n.getTextForChild("FullImageUrl");
        }
        this.video_id = videoNode.getAttributeWithName("Id");
        // For this video type, both URL placeholders are replaced in turn with BaseConfig.BEST_LAT
        // and BEST_LONG as formatted by formatLocationValue, and ContentId is read.
        if (video_type == VideoType.TURNER) {
            String latStr = formatLocationValue(BaseConfig.BEST_LAT);
            String longStr = formatLocationValue(BaseConfig.BEST_LONG);

            this.url = url.replace(LAT_SLUG, latStr);
            this.url = url.replace(LONG_SLUG, longStr);

            this.contentId = n.getTextForChild("ContentId");
        }

        if (n.hasChildWithName("Tags")) {
            tagList = new ArrayList<>();
            Node tagsNode = n.getChildWithName("Tags");
            for (Node tagNode : tagsNode.getChildrenWithName("Tag")) {
                // The list for each Filter value is created the first time that value is seen, so
                // later tags with the same Filter append to it. For example, tags A and B under
                // filter x and C under y give x to [A, B] and y to [C], while tagList holds A, B,
                // C.
                if (!this.filterItems.containsKey(tagNode.getAttributeWithName("Filter"))) {
                    this.filterItems.put(tagNode.getAttributeWithName("Filter"), new LinkedList<String>());
                }
                this.filterItems.get(tagNode.getAttributeWithName("Filter")).add(tagNode.text);

                tagList.add(tagNode.text);
            }
        }

        Node adNode = n.getChildWithName("Ads");
        Node prerollNode = adNode.getChildWithName("Preroll");
        this.ad_channel = prerollNode.getTextForChild("Channel");
        this.ad_tag_url = prerollNode.getTextForChild("AdTagURL");

        if (n.hasChildWithName("Group")) {
            this.groupId = n.getTextForChild("Group");
        }
        this.CMSId = n.getTextForChild("Guid");

        Node taxonomyNode = n.getChildWithName(NODE_TAXONOMY);
        Node taxonomyTagsNode = taxonomyNode.getChildWithName(NODE_TAXONOMY_TAGS);
        // Only a Tags child that has children contributes, and the text of each of its children is
        // added whatever that child's element name is.
        if (taxonomyTagsNode != null && taxonomyTagsNode.hasChildren()) {
            for (Node taxonomyTagNode : taxonomyTagsNode.getAllChildren()) {
                taxonomyTags.add(taxonomyTagNode.text);
            }
        }

        this.adobeAnalyticsId = n.getTextForChild("AdobeAnalyticsId");
        // Logs only when the analytics ID is present; nothing else in this constructor depends on
        // it.
        if(!TextUtils.isEmpty(adobeAnalyticsId)){
            DLog.v("ADOBEANALYTICS@", "Present for type:"+type.toString()+",subtype:"+subtype.toString()+ ",id:"+id);
        }
        this.publisher = n.getTextForChild("Publisher");

        // Replaces the empty CardData set by the field initializer.
        cardData = new CardData(n.getChildWithName("CardData") );
        alertData = new Alert(n.getChildWithName("Alert"));

        this.sourceListPath = n.getTextForChild("ListPath");
    }

    /**
     * Some instance of a MediaItem only has an instance of a link to retrieve data.
     * 
     * @param link
     *          Link to retrieve data  
     */
    public MediaItem(String link)
    {
    	// Only url and a non-shareable social are set. type and id stay null, so this item equals
    	// any other item whose id is null.
    	this.url = link;

        this.social = new SocialShareData(new Node());
    	this.social.isShareable = false;
    }

    public MediaItem(Type type, String card_xml)
    {
        this.type = type;
        // type must be non-null, because equals is called on it.
        if (type.equals(Type.CARD)) {
            cardXML = card_xml;
        }
        else {
            this.url = card_xml;
        }

        this.social = new SocialShareData(new Node());
        this.social.isShareable = false;
    }

    public MediaItem(AdsData.Ad ad) {
        this.title = ad.title;
        this.url = ad.clickthrough_url;
        this.id = ad.id;

        this.type = Type.fromAdType(AdData.Type.fromString(ad.type));
    }

    /**
     * Pattern for date_string, applied with Locale.US: abbreviated month, day of month, and
     * 12-hour time with an AM or PM marker. It is public and not final, so reassigning it changes
     * only the items built afterwards.
     */
    public static String DATE_STRING_FORMAT = "MMM d, h:mm a";
    
    public MediaItem(AdsData.Ad ad, boolean isInlineAd) {
        // Only the ad and the inline flag are set; every other field keeps its default.
        this.ad = ad;
        
        this.isInlineAd = isInlineAd;


    }

    public MediaItem(VideoRecap recap) {
        this.url = recap.video_url;
        this.id = recap.id;
        this.type = Type.VIDEO;

        this.social = new SocialShareData(new Node());
        this.social.isShareable = false;
    }

    /**
     * When searching the feed for a specific MediaItem, creating a MediaItem
     * with just the ID and type should be used. See also 
     * the equals comparison.
     * 
     * @param _id
     *          ID of the Media Item
     * @param type
     *          Type of the Media Item
     */
    public MediaItem(String _id, Type type) {
    	this.id = _id;
    	this.type = type;
        this.social = new SocialShareData(new Node());
        this.social.isShareable = false;
    }

    /**
     * Like the ID and type constructor, but it keeps a title and leaves type null.
     */
    public MediaItem(String _id, String title) {
        this.id = _id;
        this.title = title;

        this.social = new SocialShareData(new Node());
        this.social.isShareable = false;
    }

    /**
     * Rounds to at most four decimals with DecimalFormat's default half-even mode and drops
     * trailing zeros. The separator is forced to a dot whatever the default locale, so 40.712776
     * gives 40.7128 and 12.5 gives 12.5.
     */
    private static String formatLocationValue(double b) {
        DecimalFormat df = new DecimalFormat("#.####");

        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);

        return df.format(b);
    }

    /**
     * Sort based on the time assigned to this media item
     * Most recently published items return less than
     */
	@Override
	public int compareTo(MediaItem another) {
		
		// The operands are reversed so that newer dates sort first.
		if(dateObject != null && another.dateObject != null){
			return another.dateObject.compareTo(dateObject);
		}else if (dateObject == null && another.dateObject == null){
			return 0;
		}else{
			// An item with no date sorts before any dated item. Ordering uses only dates, so two
			// items with different ids but the same date compare as 0.
			return dateObject == null ? -1 : 1;
		}
	}
	
	/**
	 * Determine if two MediaItems are equal by comparing their IDs.
	 * If they have the same ID, then the MediaItems must be equal.
	 */
    @Override
    public boolean equals(Object o)
    {
    	if (o == null)
    		return false;
    	else if (!(o instanceof MediaItem)) return false;
    	
    	else
    	{
    		MediaItem item = (MediaItem)o;
    		
    		// Two items with null ids are equal, which matches hashCode returning 0 for both.
    		if (item.id == null)
        		return (this.id == null);
    		else
    			return item.id.equals(this.id);
    	}
    }
    
    @Override
    public int hashCode() {
    	
    	if (this.id != null)
    		return this.id.hashCode();
    	
    	return 0;
    }

    /**
     * @return a formatted media duration with &lt;minutes&gt;:&lt;seconds&gt; with leading zeroes.
     */
    public String getFormattedMediaDuration() {

        // Format duration like ##:##
        long minutes = TimeUnit.MILLISECONDS.toMinutes(durationMillis);
        // Subtracting the whole minutes leaves a remainder under one minute. For example, 125000
        // ms gives 2 minutes and 5 seconds, shown as 2:05. Minutes are not capped at 60, so
        // 3725000 ms shows 62:05.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(durationMillis - (minutes * 60 * 1000));

        String formattedDuration;
        // If seconds is large enough, there's no need to include leading zeroes.
        if (seconds < 10) {
            formattedDuration = minutes + ":" + "0" + seconds;
        } else {
            formattedDuration = minutes + ":" + seconds;
        }

        return formattedDuration;

    }

    @Override
    public SocialShareData getSocial() {
        return social;
    }

    @Override
    public String getHeadline() {
        return title;
    }

    /**
     * Returns the thumbnail URL, not imageURL or fullImageUrl.
     */
    @Override
    public String getImageUrl() {
        return thumbUrl;
    }

    public String getResourceMajor() {
        return mResourceMajor;
    }

    public String getResourceMinor(){
        return mResourceMinor;
    }

    @Override
    public CardData getCardData() {
        return this.cardData;
    }

    public void setResourceMajor(String resource) { this.mResourceMajor = resource; }

     public void setResourceMinor(String resource){ this.mResourceMinor = resource;}

    @Override
    public String getId() {

        return id;
    }
    
}
