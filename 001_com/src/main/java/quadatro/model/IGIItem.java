/*
 * Models an item built from a JSON payload: the constructor reads flags from the outer object and
 * most content from its nested "item" object, keeping field defaults wherever a key is absent or
 * null. The other methods derive state from those fields: status checks, display strings,
 * tradability and pickup visibility. Timer and price methods return fixed placeholders that
 * subclasses can override. The Pusher channel and listener fields are transient, so Java
 * serialization skips them. unsubscribeFromChannel hands channelName to the shared
 * IGIPusherManager. Equality and hashing rest on ID alone.
 */
package quadatro.model;

import com.pusher.client.channel.Channel;
import com.pusher.client.channel.SubscriptionEventListener;

import quadatro.support.IGIPusherManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IGIItem implements Serializable {

    /**
     * The empty default means equals and hashCode do not dereference null when the payload has no
     * usable id, though any two id-less items then compare equal.
     */
    public String ID = "";
    public String itemId = "";
    public boolean isFeatured = false;
    public boolean isDigital = false;
    public boolean isPackage = false;
    public boolean isFreeShipping = false;
    public boolean isCharityAuction = false;
    public boolean isPointsPurchaseItem = false;
    public boolean isInstantMysteryBox = false;
    /**
     * Stays 0 unless is_point_purchase_item is true, in which case it holds the purchase_points
     * value.
     */
    public long pointsValue = 0;
    public boolean contingentRequirements = false;
    /**
     * Matched by exact, case-sensitive string in isOpen, isPublished and isClosed, so the ""
     * default makes all three false.
     */
    public String status = "";
    public ArrayList<IGIPhoto> photos = new ArrayList<IGIPhoto>();
    public ArrayList<IGIVideo> videos = new ArrayList<IGIVideo>();
    public String title = "";
    public String itemDescription = "";
    public Date closesAt;
    /**
     * Held as text; after parsing, a missing or empty watch_count becomes "0".
     */
    public String itemWatchCount = "";
    public String itemType= "";
    public boolean isStared = false;
    public boolean isWishlist = false;
    public ArrayList<IGIItemOptions> itemOptions = new ArrayList<IGIItemOptions>();
    /**
     * Filled only from digital_item.sku_prefix, and nothing else in this class reads it.
     */
    private String skuPrefix = "";
    /**
     * Filled from the root item's sku_id and exposed through getSkuId and setSkuId.
     */
    private String skuId = "";
    public IGISponsor         sponsor;
    public boolean isExperience = false;
    public boolean isRequestItem = false;
    public boolean pickupAllowed = true;
    public boolean isTradablePhysicalItem = false;
    public String certifier ="";
    public String certificateNumber ="";
    public String category ="";
    public boolean hasBonus = false;
    public int bonusPoints = 0;

    //digital Item values
    public String digitalItemId ="";
    public String actualAssetUrl = "";
    public String previewAssetUrl = "";
    public String thumbnailUrl = "";
    public String nftUrl = "";
    /**
     * This field and the three that follow are set only for digital items whose digital_item
     * object is present; otherwise they stay 0.
     */
    public double digitalCurrentPrice;
    public long masterDigitalQuantity;
    public long remainingDigitalQuantity;
    public long digitalAssetIndex;

    /**
     * Set to -1 by both constructors and never read in this class.
     */
    public int itemTypeIcon;

    public String infoTitle = "";
    public String infoMessage = "";

    public boolean hasPhotoMatching;
    public IGIPhoto photoMatchingImage;

    public boolean isCertified;
    public IGIPhoto authenticityCertificate;

    public double creditValue;

    protected String channelName = "";
    /**
     * Transient, so after Java deserialization this field and the listener below are null.
     */
    protected transient Channel pusherChannel;
    protected transient SubscriptionEventListener pusherEventListener;


    /**
     * Creates a new item with default values
     */
    public IGIItem(){
        this.itemTypeIcon = -1;
        this.infoTitle ="";
        this.infoMessage ="";
        this.channelName = "";
    }

    /**
     * Creates a new Item from a json value
     * @param jsonObject JSONObject describing the item
     */
    public IGIItem(JSONObject jsonObject){
        this.itemTypeIcon = -1;
        this.infoTitle ="";
        this.infoMessage ="";
        this.channelName = "";
        // The whole parse sits in one try block, so a JSONException at any step, such as a missing
        // "item", "photos", "videos", "title" or "description", stops parsing there. It leaves
        // every later field at its default and still yields an object.
        try {

            if(jsonObject.has("id") && !jsonObject.isNull("id")){
                this.ID = jsonObject.getString("id");
            }

            if(jsonObject.has("status") && !jsonObject.isNull("status")){
                this.status = jsonObject.getString("status");
            }

            if(jsonObject.has("is_request_item") && !jsonObject.isNull("is_request_item")) {
                this.isRequestItem = jsonObject.getBoolean("is_request_item");
            }

            if(jsonObject.has("is_free_shipping") && !jsonObject.isNull("is_free_shipping")) {
                this.isFreeShipping = jsonObject.getBoolean("is_free_shipping");
            }

            if(jsonObject.has("is_charity_auction") && !jsonObject.isNull("is_charity_auction")) {
                this.isCharityAuction = jsonObject.getBoolean("is_charity_auction");
            }

            if(jsonObject.has("is_point_purchase_item") && !jsonObject.isNull("is_point_purchase_item")) {
                this.isPointsPurchaseItem = jsonObject.getBoolean("is_point_purchase_item");
                // When the flag is true, purchase_points is required: if it is missing, getLong
                // throws and parsing ends here.
                if (this.isPointsPurchaseItem) this.pointsValue = jsonObject.getLong("purchase_points");
                else this.pointsValue = 0;
            } else {
                this.isPointsPurchaseItem = false;
                this.pointsValue = 0;
            }

            if(jsonObject.has("is_instant_mystery_box") && !jsonObject.isNull("is_instant_mystery_box")) {
                this.isInstantMysteryBox = jsonObject.getBoolean("is_instant_mystery_box");
            }else{
                this.isInstantMysteryBox = false;
            }

            // Required; the fields above come from the outer object, and most below come from this
            // nested one, though several (contingent_requirement, bonus_points, asset_index,
            // watch_count and others) are still read from the outer object.
            JSONObject rootItem = jsonObject.getJSONObject("item");

            if(rootItem.has("id") && !rootItem.isNull("id")){
                this.itemId = rootItem.getString("id");
            }

            // Each element is wrapped twice, element -> "photo" -> "photo", e.g.
            // {"photo":{"photo":{...}}}; an element that is not a JSON object fails the cast with
            // a ClassCastException, which the JSONException handler does not catch.
            JSONArray photosArray = rootItem.getJSONArray("photos");
            for (int i = 0; i < photosArray.length(); i++) {
                JSONObject photo = (JSONObject) photosArray.get(i);
                JSONObject photoPhoto = photo.getJSONObject("photo");
                photoPhoto = photoPhoto.getJSONObject("photo");
                this.photos.add(new IGIPhoto(photoPhoto));
            }

            JSONArray videosArray = rootItem.getJSONArray("videos");
            for(int i = 0; i < videosArray.length(); i++){
                // The cast has the same ClassCastException rule as the photos loop above, and
                // videos are appended in array order.
                JSONObject jsonVideo = (JSONObject) videosArray.get(i);
                IGIVideo video = new IGIVideo(jsonVideo);
                this.videos.add(video);
            }

            this.title = rootItem.getString("title");

            this.itemDescription = rootItem.getString("description");
            // An empty description is replaced, so itemTitleAndDescription always has text after
            // the blank line once parsing gets this far.
            if(this.itemDescription.isEmpty()){
                this.itemDescription = "No description";
            }

            if(rootItem.has("is_featured") && !rootItem.isNull("is_featured")) {
                this.isFeatured = rootItem.getBoolean("is_featured");
            }

            if(rootItem.has("is_digital") && !rootItem.isNull("is_digital")) {
                this.isDigital = rootItem.getBoolean("is_digital");
            }

            if(rootItem.has("is_package") && !rootItem.isNull("is_package")) {
                this.isPackage = rootItem.getBoolean("is_package");
            }

            // Read from the outer object, unlike the root-item flags around it.
            if (jsonObject.has("contingent_requirement") && !jsonObject.isNull("contingent_requirement")) {
                this.contingentRequirements = jsonObject.getBoolean("contingent_requirement");
            }

            if (rootItem.has("is_tradable_physical_item") && !rootItem.isNull("is_tradable_physical_item")) {
                this.isTradablePhysicalItem = rootItem.getBoolean("is_tradable_physical_item");
            }

            if (rootItem.has("is_give_bonus") && !rootItem.isNull("is_give_bonus")) {
                this.hasBonus = rootItem.getBoolean("is_give_bonus");
            }

            // Read from the outer object even though the is_give_bonus flag above comes from the
            // root item.
            if (jsonObject.has("bonus_points") && !jsonObject.isNull("bonus_points")){
                this.bonusPoints = jsonObject.getInt("bonus_points");
            }

            if(rootItem.has("has_photo_matching") && !rootItem.isNull("has_photo_matching")) {
                this.hasPhotoMatching = rootItem.getBoolean("has_photo_matching");
            }

            if(rootItem.has("photo_matching_image") && !rootItem.isNull("photo_matching_image")) {
                // Same double nesting as the photos: the image sits under a key of the same name
                // inside itself.
                JSONObject pmPhoto = rootItem.getJSONObject("photo_matching_image");
                pmPhoto = pmPhoto.getJSONObject("photo_matching_image");
                this.photoMatchingImage = new IGIPhoto(pmPhoto);
            }

            if(rootItem.has("is_certified") && !rootItem.isNull("is_certified")) {
                this.isCertified = rootItem.getBoolean("is_certified");
            }

            if(rootItem.has("certifier") && !rootItem.isNull("certifier")) {
                this.certifier = rootItem.getString("certifier");
            }

            if(rootItem.has("mb_certificate_number") && !rootItem.isNull("mb_certificate_number")) {
                this.certificateNumber = rootItem.getString("mb_certificate_number");
            }

            if(rootItem.has("authenticity_certificate") && !rootItem.isNull("authenticity_certificate")) {
                // Same double nesting: authenticity_certificate -> authenticity_certificate ->
                // photo fields.
                JSONObject sampleAssetPhoto = rootItem.getJSONObject("authenticity_certificate");
                sampleAssetPhoto = sampleAssetPhoto.getJSONObject("authenticity_certificate");
                this.authenticityCertificate = new IGIPhoto(sampleAssetPhoto);
            }

            if (rootItem.has("category") && !rootItem.isNull("category")){
                this.category = rootItem.getString("category");
            }


            // Depends on isDigital having been read earlier in this constructor; if this block ran
            // before that read, it would always be skipped.
            if(this.isDigital && !rootItem.isNull("digital_item")){ // digital_item may be missing or null
                JSONObject digitalItem = rootItem.getJSONObject("digital_item");

                if(digitalItem.has("id") && !digitalItem.isNull("id")){
                    this.digitalItemId = digitalItem.getString("id");
                }

                if(digitalItem.has("sku_prefix") && !digitalItem.isNull("sku_prefix")){
                    this.skuPrefix = digitalItem.getString("sku_prefix");
                }

                if(digitalItem.has("current_price") && !digitalItem.isNull("current_price")){
                    this.digitalCurrentPrice = digitalItem.getDouble("current_price");
                }

                if(digitalItem.has("master_quantity") && !digitalItem.isNull("master_quantity")){
                    this.masterDigitalQuantity = digitalItem.getLong("master_quantity");
                }

                if(digitalItem.has("quantity") && !digitalItem.isNull("quantity")){
                    this.remainingDigitalQuantity = digitalItem.getLong("quantity");
                }

                // Taken from the outer object and read only for digital items, so non-digital
                // items keep 0 here.
                if(jsonObject.has("asset_index") && !jsonObject.isNull("asset_index")){
                    this.digitalAssetIndex = jsonObject.getLong("asset_index");
                }

                if(digitalItem.has("actual_asset") && !digitalItem.isNull("actual_asset")){
                    this.actualAssetUrl = digitalItem.getString("actual_asset");
                }

                if(digitalItem.has("preview_asset") && !digitalItem.isNull("preview_asset")){
                    this.previewAssetUrl = digitalItem.getString("preview_asset");
                }

                // This is a plain string from digital_item.photo, not an IGIPhoto like the other
                // images.
                if(digitalItem.has("photo") && !digitalItem.isNull("photo")){
                    this.thumbnailUrl = digitalItem.getString("photo");
                }

                if(digitalItem.has("nft_url") && !digitalItem.isNull("nft_url")){
                    this.nftUrl = digitalItem.getString("nft_url");
                }
            }

            // Only presence is checked, not null, before getString.
            if(jsonObject.has("watch_count")){
                this.itemWatchCount = jsonObject.getString("watch_count");
            }

            if(jsonObject.has("closes_at") && !jsonObject.isNull("closes_at")){
                // closes_at is in seconds and Date expects milliseconds, e.g. 90 becomes 90000 ms
                // after the epoch; without the key, the close time is the moment of parsing.
                this.closesAt = new Date(jsonObject.getLong("closes_at")*1000);
            }else{
                this.closesAt = new Date();
            }

            if (jsonObject.has("is_wishlist") && !jsonObject.isNull("is_wishlist")){
                this.isWishlist = jsonObject.getBoolean("is_wishlist");
            }

            // Runs after watch_count is read, so an empty string from the payload is also
            // normalised to "0".
            if (this.itemWatchCount != null && this.itemWatchCount.isEmpty()){
                this.itemWatchCount = "0";
            }

            if(jsonObject.has("item_type")){
                this.itemType = jsonObject.getString("item_type");
            }

            if(jsonObject.has("is_starred") && !jsonObject.isNull("is_starred")){
                this.isStared = jsonObject.getBoolean("is_starred");
            }

            // Each option becomes an IGIItemOptions appended in array order, and a missing or null
            // key leaves the list empty.
            if(jsonObject.has("item_options") && !jsonObject.isNull("item_options")){
                JSONArray itemsOptionsArray = jsonObject.getJSONArray("item_options");
                for(int i = 0; i < itemsOptionsArray.length(); i++){
                    JSONObject itemOption = (JSONObject) itemsOptionsArray.get(i);
                    IGIItemOptions io = new IGIItemOptions(itemOption);
                    this.itemOptions.add(io);
                }
            }

            if(rootItem.has("sku_id") && !rootItem.isNull("sku_id")){
                this.skuId = rootItem.getString("sku_id");
            }

            // Without a sponsor object, sponsor stays null, so callers must null-check it.
            if(rootItem.has("sponsor") && !rootItem.isNull("sponsor")){
                this.sponsor = new IGISponsor(rootItem.getJSONObject("sponsor"));
            }

            if(rootItem.has("is_experience") && !rootItem.isNull("is_experience")){
                this.isExperience = rootItem.getBoolean("is_experience");
            }

            // The default of true means pickup counts as allowed unless the payload says
            // otherwise.
            if (jsonObject.has("allow_pickup") && !jsonObject.isNull("allow_pickup")) {
                this.pickupAllowed = jsonObject.getBoolean("allow_pickup");
            }

            // Read as a double, so integer and fractional values are both accepted, and it falls
            // back to 0 when absent or null.
            if (jsonObject.has("credit_points") && !jsonObject.isNull("credit_points")) {
                this.creditValue = jsonObject.getDouble("credit_points");
            }else{
                this.creditValue = 0;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns a string by concatenating the item title and its description
     * @return a string by concatenating the item title and its description
     */
    public String itemTitleAndDescription(){
        // e.g. title "Cap" and description "Red" give "Cap\n\nRed".
        return this.title +"\n\n"+this.itemDescription;
    }

    /**
     * Returns True if the item's status is "open" and false otherwise
     * @return whether the status is "open"
     */
   public boolean isOpen(){
       // The default "" keeps this from throwing when no status was parsed; if status is set to
       // null, it throws a NullPointerException.
       return this.status.equals("open");
   }

    /**
     * Returns True if the item's status is "published" and false otherwise
     * @return whether the status is "published"
     */
    public boolean isPublished(){
        return this.status.equals("published");
    }

    /**
     * Returns True if the item's status is "closed" and false otherwise
     * @return whether the status is "closed"
     */
    public boolean isClosed(){
        return this.status.equals("closed");
    }

    /**
     * Shows a different information title depending on item type
     * @return information title as string
     */
    public String itemInformationTitle(){
        // Digital items that are not packages show their edition position, e.g. "3 of 10"; all
        // other items get the fixed heading.
        if(this.isDigital && !this.isPackage){
            return assetIndexInfo();
        }else{
            return "Item Information";
        }
    }

    /**
     * Shows the asset index and the total quantity of digital assets
     * @return asset index information as string
     */
    public String assetIndexInfo(){
        // e.g. asset_index 3 and master_quantity 10 give "3 of 10"; a digital item parsed without
        // digital_item data shows "0 of 0".
        return String.format("%d of %d", this.digitalAssetIndex, this.masterDigitalQuantity);
    }

    /**
     * Does nothing at this level; because it is protected and non-final, subclasses can override
     * it, as they can unbindEventListening below.
     */
    protected void initializePusher() {

    }

    public void unbindEventListening(){

    }

    public void unsubscribeFromChannel(){
        try{
            // The null check covers callers that set channelName to null; the "" default is still
            // passed to the manager. Any exception is printed and swallowed, so callers never see
            // a failure.
            if(this.channelName != null) IGIPusherManager.getInstance().unSubscribeChannel(this.channelName);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String v) {
        skuId = v;
    }

    /**
     * Checks if two items are equal by checking its id's
     * @param otherObject item to compare with
     * @return yes if equal and no otherwise
     */
    @Override
    public boolean equals(Object otherObject){
        // Items are equal when their IDs match, whatever the other fields hold. A non-IGIItem
        // argument is not equal.
        if(otherObject instanceof IGIItem){
            IGIItem otherItem = (IGIItem) otherObject;
            // Only IDs are compared: two items with the same ID but different titles or prices are
            // equal.
            return this.ID.equals(otherItem.ID);
        }
        return false;
    }

    @Override
    public int hashCode(){
        // Matches equals, so items work as HashSet or HashMap keys; changing ID after insertion
        // makes the entry unreachable.
        return this.ID.hashCode();
    }

    public boolean isTradable() {
        // e.g. a digital package is tradable only when is_tradable_physical_item is also true,
        // while a lone digital item always is.
        return (this.isDigital && !this.isPackage) || this.isTradablePhysicalItem;
    }

    public boolean shouldHidePickupOptions() {
        // Experiences and digital items always hide pickup; for other items, pickup is hidden only
        // when the payload set allow_pickup to false.
        if (this.isExperience || this.isDigital) {
            return true;
        } else {
            return !this.pickupAllowed;
        }
    }


    /**
     * At this level no timer runs, timeLeft is 0, and the time and price strings below are fixed
     * or empty, so items without an override show no countdown or price.
     */
    public boolean shouldStartTimer() {
        return false;
    }

    public String timeLeftTitleString() {
        return "Time remaining";
    }

    public long timeLeft() {
        return 0;
    }

    public String timeLeftAsString() {
        return "";
    }

    public String priceTitleString(){
        return "";
    }

    public String priceString() {
        return "";
    }
}
