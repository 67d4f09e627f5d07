/*
 * Builds a listing item from a server JSON dictionary and derives display rules from its flags.
 * The constructor reads per-listing keys such as id, status, watch count, close time, options,
 * wishlist and starred from the outer dictionary, and product details from its nested "item"
 * object; the other methods only read the resulting fields. The quiz and raffle subclasses call
 * this constructor first and then parse their own keys. A subscription channel, its name and an
 * event listener are protected state, and the subscribe and unbind hooks are left empty here for
 * subclasses to override.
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

/**
 * Base class for all other items
 */
public class IGIItemObject implements Serializable {

    public String ID = "";
    public String itemId = "";
    public boolean isDigital = false;
    public boolean isPackage = false;
    public boolean contingentRequirements = false;
    public String status = "";
    /**
     * Filled in JSON array order by the constructor; stays empty if parsing stops before the photo
     * loop.
     */
    public ArrayList<IGIPhotoObject> photos = new ArrayList<>();
    public ArrayList<IGIVideoObject> videos = new ArrayList<>();
    public String title = "";
    public String itemDescription = "";
    public String itemWatchCount = "";
    public String itemType= "";
    public boolean isStared = false;
    public boolean isWishlist = false;
    public ArrayList<IGIItemOptions> itemOptions = new ArrayList<>();
    /**
     * Returned by getSkuId instead of skuId when contingentRequirements is true, and only set from
     * a digital item's data.
     */
    private String skuPrefix = "";
    private String skuId = "";
    public boolean isExperience = false;
    public boolean isRequestItem = false;
    /**
     * Defaults to true, so pickup is offered unless "allow_pickup" is present and false;
     * shouldHidePickupOptions also hides it for experience and digital items.
     */
    public boolean pickupAllowed = true;
    public boolean isTradablePhysicalItem = false;
    public String category = "";
    public String digitalItemId = "";
    public String actualAssetUrl = "";
    public String previewAssetUrl = "";
    public String thumbnailUrl = "";
    public String nftUrl = "";
    public double digitalCurrentPrice;
    public long masterDigitalQuantity;
    public long remainingDigitalQuantity;
    public long digitalAssetIndex;
    /**
     * Set from "closes_at" seconds, or to the construction time when that key is missing or null,
     * so it is never null after a completed parse.
     */
    public Date closesAt;
    public IGISponsor sponsor;
    /**
     * The channel and listener are set only by a subclass's initializePusher; here they stay null.
     */
    protected Channel pusherChannel;
    protected String channelName = "";
    protected SubscriptionEventListener pusherEventListener;

    public IGIItemObject(){

    }

    /**
     * Keys "id", "item", "photos", "videos", "title", "description" and "item_type" are read
     * without checks, so a missing one throws a JSONException. That exception is caught and
     * printed, which leaves every field after the failing line at its default. For example, a
     * dictionary without "videos" still has ID and photos but keeps title "" and itemType "".
     */
    public IGIItemObject(JSONObject itemDict){
        try{
            ID = itemDict.getString("id");
            if (itemDict.has("status") && !itemDict.isNull("status")){
                this.status = itemDict.getString("status");
            }
            if (itemDict.has("is_request_item") && !itemDict.isNull("is_request_item")){
                this.isRequestItem = itemDict.getBoolean("is_request_item");
            }
            // Product data lives one level down, while listing state such as status and watch
            // count is read from the outer dictionary.
            JSONObject itemData = itemDict.getJSONObject("item");
            if (itemData.has("id") && !itemData.isNull("id")){
                this.itemId = itemData.getString("id");
            }
            JSONArray photoArr = itemData.getJSONArray("photos");
            for (int i = 0; i < photoArr.length(); i++) {
                JSONObject photoDict = (JSONObject) photoArr.get(i);
                // Each photo entry wraps the size dictionary twice, as photo.photo, before
                // IGIPhotoObject reads its URLs.
                this.photos.add(new IGIPhotoObject( photoDict.getJSONObject("photo").getJSONObject("photo"))) ;
            }
            JSONArray videoArr = itemData.getJSONArray("videos");
            for (int i = 0; i < videoArr.length(); i++) {
                JSONObject videoDict = (JSONObject) videoArr.get(i);
                this.videos.add(new IGIVideoObject(videoDict));
            }
            this.title = itemData.getString("title");
            this.itemDescription = itemData.getString("description");
            // An empty description is replaced with display text, so callers never get "" here.
            if (itemDescription.isEmpty()){
                this.itemDescription = "No description";
            }
            if (itemData.has("is_digital") && !itemData.isNull("is_digital")){
                this.isDigital = itemData.getBoolean("is_digital");
            }
            if (itemData.has("is_package") && !itemData.isNull("is_package")){
                this.isPackage = itemData.getBoolean("is_package");
            }
            if (itemDict.has("contingent_requirement") && !itemDict.isNull("contingent_requirement")){
                this.contingentRequirements = itemDict.getBoolean("contingent_requirement");
            }
            if (itemData.has("is_tradable_physical_item") && !itemData.isNull("is_tradable_physical_item")){
                this.isTradablePhysicalItem = itemData.getBoolean("is_tradable_physical_item");
            }
            if (itemData.has("category") && !itemData.isNull("category")){
                this.category = itemData.getString("category");
            }
            // The digital block is read only when is_digital was true. With org.json, isNull also
            // returns true for a missing key, so an absent "digital_item" skips the block instead
            // of throwing.
            if (isDigital && !itemData.isNull("digital_item")){
                JSONObject digitalItem = itemData.getJSONObject("digital_item");
                if (digitalItem.has("id") && !digitalItem.isNull("id")){
                    this.digitalItemId = digitalItem.getString("id");
                }
                if (digitalItem.has("sku_prefix") && !digitalItem.isNull("sku_prefix")){
                    this.skuPrefix = digitalItem.getString("sku_prefix");
                }
                if (digitalItem.has("current_price") && !digitalItem.isNull("current_price")){
                    this.digitalCurrentPrice = digitalItem.getDouble("current_price");
                }
                if (digitalItem.has("master_quantity") && !digitalItem.isNull("master_quantity")){
                    this.masterDigitalQuantity = digitalItem.getLong("master_quantity");
                }

                if (digitalItem.has("quantity") && !digitalItem.isNull("quantity")){
                    this.remainingDigitalQuantity = digitalItem.getLong("quantity");
                }
                // The asset index comes from the product object itself, not from the nested
                // digital_item.
                if (itemData.has("asset_index") && !itemData.isNull("asset_index")){
                    this.digitalAssetIndex = itemData.getLong("asset_index");
                }

                if (digitalItem.has("actual_asset") && !digitalItem.isNull("actual_asset")){
                    this.actualAssetUrl = digitalItem.getString("actual_asset");
                }
                if (digitalItem.has("preview_asset") && !digitalItem.isNull("preview_asset")){
                    this.previewAssetUrl = digitalItem.getString("preview_asset");
                }
                if (digitalItem.has("photo") && !digitalItem.isNull("photo")){
                    this.thumbnailUrl = digitalItem.getString("photo");
                }
                if (digitalItem.has("nft_url") && !digitalItem.isNull("nft_url")){
                    this.nftUrl = digitalItem.getString("nft_url");
                }
            }

            if (itemDict.has("watch_count")){
                this.itemWatchCount = itemDict.getString("watch_count");
            }
            if (itemDict.has("closes_at") && !itemDict.isNull("closes_at")){
                // The value is in seconds and is multiplied by 1000 for the millisecond Date
                // constructor, so 1000 becomes 1,000,000 ms after the epoch.
                this.closesAt = new Date(itemDict.getLong("closes_at") * 1000L);
            }
            else {
                this.closesAt = new Date();
            }
            if (itemDict.has("is_wishlist") && !itemDict.isNull("is_wishlist")){
                this.isWishlist = itemDict.getBoolean("is_wishlist");
            }
            // Runs after watch_count is read, so a missing or empty count shows as "0".
            if (itemWatchCount != null && itemWatchCount.isEmpty()){
                this.itemWatchCount = "0" ;
            }

            this.itemType = itemDict.getString("item_type");
            if (itemDict.has("is_starred") && !itemDict.isNull("is_starred"))
                this.isStared = itemDict.getBoolean("is_starred");
            if (itemDict.has("item_options") && !itemDict.isNull("item_options")){
                JSONArray itemOptionsArray = itemDict.getJSONArray("item_options");
                for (int i = 0; i < itemOptionsArray.length(); i++) {
                    JSONObject itemOptionDict = (JSONObject) itemOptionsArray.get(i);
                    itemOptions.add(new IGIItemOptions(itemOptionDict));
                }
            }
            if (itemData.has("sku_id") && !itemData.isNull("sku_id")) {
                this.skuId = itemData.getString("sku_id");
            }
            if (itemData.has("sponsor") && !itemData.isNull("sponsor")) {
                this.sponsor = new IGISponsor(itemData.getJSONObject("sponsor"));
            }
            if (itemData.has("is_experience") && !itemData.isNull("is_experience")) {
                this.isExperience = itemData.getBoolean("is_experience");
            }
            if (itemDict.has("allow_pickup") && !itemDict.isNull("allow_pickup")) {
                this.pickupAllowed = itemDict.getBoolean("allow_pickup");
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Contingent items identify by their digital sku prefix rather than their own sku id; for
     * example, with contingentRequirements true this returns skuPrefix even when skuId is set.
     */
    public String getSkuId() {
        if (contingentRequirements) return skuPrefix;
        return skuId;
    }

    /**
     * Experiences and digital items always hide pickup; other items hide it only when pickup is
     * not allowed.
     */
    public boolean shouldHidePickupOptions() {
        if (isExperience || isDigital) {
            return true;
        }
        return !pickupAllowed;
    }

    /**
     * True for single digital items that are not packages, and for tradable physical items.
     */
    public boolean shouldShowTransactionHistory() {
        return (isDigital && !isPackage) || isTradablePhysicalItem;
    }

    /**
     * Single non-contingent digital items show their position within the edition; with
     * digitalAssetIndex 3 and masterDigitalQuantity 10 this returns "3 of 10".
     */
    public String itemInformationTitle() {
        if (isDigital && !isPackage && !contingentRequirements) {
            return String.format("%d of %d", this.digitalAssetIndex, masterDigitalQuantity);
        }
        return "Item Information";
    }

    /**
     * Unsubscribes by this class's channelName through the shared pusher manager and only prints
     * any exception, so a failure never reaches the caller.
     */
    public void unsubscribeFromChannel() {
        try {
            if (channelName != null) {
                IGIPusherManager.getInstance().unSubscribeChannel(channelName);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty hook; subclasses override it to subscribe and bind their listener.
     */
    protected void initializePusher() {

    }

    /**
     * Empty hook; subclasses override it to detach the listener that their initializePusher bound.
     */
    public void unbindEventListening() {

    }


}
