/*
 * Models an auction item built from a server JSON object and kept current by Pusher bid events.
 * The constructor parses the auction settings, the current bid and any max-bid data, seeds
 * userBidValue, subscribes to the item's channel when the item is not a request and is open or
 * published, and then picks the icon and info text for the auction type. Each
 * "<channel>_bid_placed" event updates currentBid, closesAt, status and max-bid data on the same
 * object and sends a local "NewBidPlaced" broadcast. The price, increment and display methods all
 * read currentBid, so it must be set before they are called; unbindEventListening detaches the
 * listener.
 */
package quadatro.model;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.igotitinc.igilibraryv2.R;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.channel.SubscriptionEventListener;

import quadatro.support.IGIPusherManager;
import quadatro.support.IGIUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class IGIBidItem extends IGIItem {

    /**
     * Volume reserve and Yankee arrive as the same auction_type string and are told apart by
     * is_charge_highest_bid; sealed bid changes every price and increment calculation below to use
     * reservePrice.
     */
    public enum IGI_AUCTION_TYPE {
        IGI_AUCTION_TYPE_NORMAL,
        IGI_AUCTION_TYPE_SEALED_BID,
        IGI_AUCTION_TYPE_VOLUME_RSERVE,
        IGI_AUCTION_TYPE_YANKEE
    }

    /**
     * Stays null when auction_type holds a string matching none of the three resources; type()
     * then falls back to "Normal Auction", and the default icon and text set in the constructor
     * remain.
     */
    public IGI_AUCTION_TYPE auctionType;
    public Date startAt;
    public boolean maxBidEnabled = false;
    public String maxBidUserId = "";
    public double maxBidValue = 0.f;
    public double startingPrice = 0.f;
    public double reservePrice = 0.f;
    public boolean fixedIncrement = false;
    /**
     * Either an absolute increment (when fixedIncrement is true) or a percentage of the reference
     * price; bidIncrement decides which.
     */
    public double bidDenomination;
    public Date closesAt;
    public boolean allowBuyNow = false;
    public double buyNowPrice = 0.f;
    public IGIBid currentBid;

    /// Last Pusher Event
    public transient JSONObject lastBidInfo;

    /// Logged user desired bid amount
    public double userBidValue;

    public IGIBidItem() {
    }

    /**
     * bid_denomination, closes_at and current_bid are required. If one is missing, the
     * JSONException is caught and printed, so every field assigned after it keeps its default and
     * no Pusher subscription, icon or info text is set.
     */
    public IGIBidItem(JSONObject jsonObject) {
        super(jsonObject);
        JSONObject current_bid_json;
        try {
            if (jsonObject.has("auction_type") && !jsonObject.isNull("auction_type")) {
                String auction_type_string = jsonObject.getString("auction_type");
                // The wire values are compared with string resources fetched through IGIManager's
                // context, so that context must be set before any item is parsed.
                if (auction_type_string.equals(IGIManager.getInstance().context.getResources().getString(R.string.AuctionTypeNormal))) {
                    auctionType = IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_NORMAL;
                } else if (auction_type_string.equals(IGIManager.getInstance().context.getResources().getString(R.string.AuctionTypeSealedBid))) {
                    auctionType = IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID;
                } else if (auction_type_string.equals(IGIManager.getInstance().context.getResources().getString(R.string.AuctionTypeVolumeReserve))) {

                    // is_charge_highest_bid set to true turns a volume-reserve string into Yankee;
                    // if it is absent, null or false, the auction stays volume reserve.
                    if (jsonObject.has("is_charge_highest_bid") && !jsonObject.isNull("is_charge_highest_bid") &&
                            jsonObject.getBoolean("is_charge_highest_bid")) {
                        auctionType = IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_YANKEE;
                    } else {
                        auctionType = IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_VOLUME_RSERVE;
                    }
                }
            } else {
                //A missing or null "auction_type" means a normal auction
                auctionType = IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_NORMAL;
            }

            if (jsonObject.has("start_at") && !jsonObject.isNull("start_at")) {
                // start_at and closes_at are passed as raw longs to IGIUtils.dateFromTimeInterval,
                // so they are in whatever unit that helper expects.
                Long start_at_time = jsonObject.getLong("start_at");
                startAt = IGIUtils.dateFromTimeInterval(start_at_time);
            }

            if (jsonObject.has("price") && !jsonObject.isNull("price")) {
                startingPrice = jsonObject.getDouble("price");
            }

            if (jsonObject.has("reserve_price") && !jsonObject.isNull("reserve_price")) {
                reservePrice = jsonObject.getDouble("reserve_price");
            }

            bidDenomination = jsonObject.getDouble("bid_denomination");

            if (jsonObject.has("fixed_increment") && !jsonObject.isNull("fixed_increment")) {
                fixedIncrement = jsonObject.getBoolean("fixed_increment");
            }

            if (jsonObject.has("enable_max_bid") && !jsonObject.isNull("enable_max_bid")) {
                maxBidEnabled = jsonObject.getBoolean("enable_max_bid");
            }

            if (jsonObject.has("allow_buy_now") && !jsonObject.isNull("allow_buy_now")) {
                allowBuyNow = jsonObject.getBoolean("allow_buy_now");
            }

            if (jsonObject.has("buy_now_price") && !jsonObject.isNull("buy_now_price")) {
                buyNowPrice = jsonObject.getDouble("buy_now_price");
            }

            Long closes_at_time = jsonObject.getLong("closes_at");
            closesAt = IGIUtils.dateFromTimeInterval(closes_at_time);

            // The no-bids case is an IGIBid whose ID is null, and the price methods test for
            // exactly that.
            current_bid_json = jsonObject.getJSONObject("current_bid");
            currentBid = new IGIBid(current_bid_json);

            if (jsonObject.has("channel_name") && !jsonObject.isNull("channel_name")) {
                channelName = jsonObject.getString("channel_name");
            }

            userBidValue = nextBidAmount();

            // Sealed bids start the user's entry at the reserve price and other types at the next
            // valid bid. Because this reads currentBid and bidDenomination, it must come after
            // both are parsed.
            if (auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID) {
                userBidValue = reservePrice;
            } else {
                userBidValue = nextBidAmount();
            }

            //Load maxBid info
            if (maxBidEnabled) {
                loadMaxBidInfo(jsonObject);
            }

            // Request items, and items that are neither open nor published, get no listener here.
            if ((!isRequestItem) && (isOpen() || isPublished())) {
                initializePusher();
            }

            //SETUP VIEW PROPERTIES
            itemTypeIcon = R.drawable.igi_auction_normal;
            infoTitle = "Traditional Auction";
            infoMessage = "Highest bidder at end of auction wins; one minute sniping window extends time.";

            // Normal auctions switch to the max-bid text when enable_max_bid was true; the
            // defaults set just above also cover a null auctionType.
            if (auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_NORMAL) {
                if (maxBidEnabled) {
                    itemTypeIcon = R.drawable.igi_auction_max_bid;
                    infoTitle = "Max Bid";
                    infoMessage = "Traditional auction type whereby users can enter a fixed maximum bid. The system will automatically enter bids on behalf of user at one increment higher than any competing bid, up to the maximum bid level entered. Highest bidder at end of the auction is selected as winner.";
                } else {
                    itemTypeIcon = R.drawable.igi_auction_normal;
                    infoTitle = "Traditional Auction";
                    infoMessage = "Highest bidder at end of auction wins; one minute sniping window extends time.";
                }

            } else if (auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID) {
                itemTypeIcon = R.drawable.igi_auction_sealed_bid;
                infoTitle = "Sealed Bid Auction";
                infoMessage = "Submit only one secret bid. Highest bid received is selected as winner.";

            } else if (auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_VOLUME_RSERVE) {
                itemTypeIcon = R.drawable.igi_auction_volume_reserve;
                infoTitle = "Volume Reserve Auction";
                infoMessage = "All bids received above the reserve get the item at the reserve price (while supplies last).";

            } else if (auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_YANKEE) {
                itemTypeIcon = R.drawable.igi_auction_yankee;
                infoTitle = "Yankee Auction";
                infoMessage = "Multiple items offered, with every bidder above the reserve winning at their highest bid, while supplies last.";
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Subscribes to channelName through IGIPusherManager and binds one listener to
     * "<channelName>_bid_placed". channelName must already be parsed, and unbindEventListening
     * rebuilds the same event name, so the two must stay in step.
     */
    @Override
    protected void initializePusher() {
        // Listener for bid placed events
        pusherEventListener = new SubscriptionEventListener() {
            @Override
            public void onEvent(PusherEvent event) {
                try {
                    // The payload is expected as {data: {bid, closes_at?, recommended_items?,
                    // item_status, max_bid?}}. If item_status is missing, currentBid and closesAt
                    // are already replaced when the JSONException ends handling, and no broadcast
                    // is sent.
                    JSONObject json = new JSONObject(event.getData());

                    // Stored first, because broadCastBidItemUpdate forwards it as a string at the
                    // end.
                    lastBidInfo = json;
                    JSONObject data = json.getJSONObject("data");
                    JSONObject newBid = data.getJSONObject("bid");

                    if (data.has("closes_at") && !data.isNull("closes_at")) {
                        Long close_at_time = data.getLong("closes_at");
                        closesAt = IGIUtils.dateFromTimeInterval(close_at_time);
                    }

                    //Parse the current bid
                    currentBid = new IGIBid(newBid);

                    //If the server detected that the user lost by the event of a higher max bid.
                    //The server will return to that user the recommended bid item.
                    IGIUser currentUser = IGIManager.getInstance().currentUser;
                    // recommended_items is keyed by user ID, and only the logged-in user's entry
                    // is read; it marks that user as outbid on the freshly parsed currentBid.
                    if (currentUser != null && data.has("recommended_items")
                            && data.getJSONObject("recommended_items").has(currentUser.ID)) {
                        JSONObject jsonRecommended = data.getJSONObject("recommended_items").getJSONObject(currentUser.ID);
                        currentBid.recommendedItem = new IGIRecommendedItem(jsonRecommended);
                        currentBid.isCurrentUserLoser = true;
                    }
                    status = data.getString("item_status");

                    //Update what would be the next bid amount (for sealed bid it stays the reserve price)
                    userBidValue = (auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID) ? reservePrice : nextBidAmount();

                    // Max-bid data is refreshed only when the event carries a non-null max_bid;
                    // otherwise the earlier values are kept, because loadMaxBidInfo would clear
                    // them.
                    if (data.has("max_bid") && !data.isNull("max_bid")) {
                        //Event could also contain and updated max bid
                        loadMaxBidInfo(data);
                    }

                    //Notify observers of new event
                    broadCastBidItemUpdate();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // Subscribe to a channel
        pusherChannel = IGIPusherManager.getInstance().subscribeToChannel(channelName);

        // Bind the listener to the bid placed event on that channel
        String bid_placed_event = channelName + "_bid_placed";
        pusherChannel.bind(bid_placed_event, pusherEventListener);
    }

    /**
     * Clears the user ID and value when max_bid is absent or null. Inside max_bid, user_id and
     * price are both required.
     */
    private void loadMaxBidInfo(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("max_bid") && !jsonObject.isNull("max_bid")) {
            JSONObject maxBid = jsonObject.getJSONObject("max_bid");
            maxBidUserId = maxBid.getString("user_id");
            maxBidValue = maxBid.getDouble("price");
        } else {
            maxBidUserId = "";
            maxBidValue = 0.f;
        }
    }

    /**
     * Receivers get the item ID and the raw text of the last event. lastBidInfo is set only by the
     * event listener, so this must run after it.
     */
    private void broadCastBidItemUpdate() {
        Intent intent = new Intent("NewBidPlaced");
        intent.putExtra("bid_item_id", ID);
        intent.putExtra("bid_current_bid", lastBidInfo.toString());
        LocalBroadcastManager.getInstance(IGIManager.getInstance().context).sendBroadcast(intent);
    }

    /**
     * Sealed bids show the reserve price. Other auctions show the starting price until a bid
     * exists, then the latest bid: for example, starting price 50 with no bids gives 50, and after
     * a bid of 70 it gives 70.
     */
    public double currentBidAmount() {
        if (auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID) {
            return reservePrice;
        } else {
            if (currentBid.ID == null) {
                //No bids yet. Current Bid is Starting Price
                return startingPrice;
            } else {
                return currentBid.price;
            }
        }
    }

    /**
     * With no bids, returns the first allowed bid. Otherwise it returns the reference price
     * (currentBid.price, or reservePrice for sealed bids) plus bidIncrement(), with a floor of 1:
     * fixed increment 0.5 on a current bid of 20 gives 20 + 1 = 21.
     */
    public double nextBidAmount() {
        if (currentBid.ID == null) {
            //No bids yet. Next Bid is first bid placed (for sealed bid it is the reserve price)
            if (auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID) {
                return reservePrice;
            } else {
                return startingPrice;
            }

        } else {
            //There are already bids, next bid is the current plus one bid increment (for sealed bid, the reserve price plus one increment)
            double currentPrice = (auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID) ? reservePrice : currentBid.price;
            double minimumIncrement = bidIncrement();
            return currentPrice + ((minimumIncrement < 1.f) ? 1.f : minimumIncrement);
        }
    }

    /**
     * In fixed mode, returns bidDenomination unchanged. Otherwise bidDenomination is a percentage
     * of the reference price, rounded up: 5 on a current bid of 123 gives ceil(0.05 × 123) =
     * ceil(6.15) = 7, so nextBidAmount returns 130.
     */
    public double bidIncrement() {

        if (fixedIncrement) {
            return bidDenomination;
        } else {
            if (auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID) {
                return Math.ceil((bidDenomination / 100.f) * reservePrice);
            } else {
                if (currentBid.ID == null) {
                    //No bids yet. Current Bid is Starting Price
                    return Math.ceil((bidDenomination / 100.f) * startingPrice);
                } else {
                    //Calculate the increment based on the current bid and the bid denomination.
                    return Math.ceil((bidDenomination / 100.f) * currentBid.price);
                }
            }
        }
    }

    public int totalBidsCount() {
        return currentBid.currentBidNumber;
    }

    public boolean isCurrentUserHighestBidder() {
        // currentBid is null-checked here; the user comparison itself is left to IGIManager.
        return (currentBid != null) && IGIManager.getInstance().userIsCurrentUser(currentBid.user);
    }

    public boolean isCurrentUserMaxBidder() {
        // maxBidUserId is reset to an empty string, not null, when there is no max bid.
        return maxBidUserId.equals(IGIManager.getInstance().currentUserId());
    }

    public boolean isPaymentFailed() {
        // status is also overwritten by each bid event's item_status.
        return status.equals("payment_failed");
    }

    public String myBidString() {
        return String.format("$%.2f", userBidValue);
    }

    @Override
    public long timeLeft() {
        // Open items count down to closesAt; in any other state the countdown is to startAt, which
        // stays null when start_at was absent.
        if (isOpen()) {
            //Open auction
            return IGIUtils.timeInMilliSecBetweenDates(closesAt, new Date());
        } else {
            //Closed or Published auction. Show when it opens
            return IGIUtils.timeInMilliSecBetweenDates(startAt, new Date());
        }
    }

    @Override
    public String priceTitleString() {
        String priceTitle = "Price:";

        if (isOpen() || isPublished()) {

            // Sealed auctions are labelled by their minimum bid; other auctions use "Starting Bid"
            // before the first bid and "Current Bid" after it. Closed items keep "Price:".
            if (auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID) {
                priceTitle = "Minimum Bid:";
            } else {
                if (currentBid.ID == null) {
                    priceTitle = "Starting Bid:";
                } else {
                    priceTitle = "Current Bid:";
                }
            }
        }

        return priceTitle;
    }

    @Override
    public String priceString() {
        // Items that are neither open nor published show "-" instead of an amount.
        return ((isOpen() || isPublished()) ? String.format("$%.2f", currentBidAmount()) : "-");
    }

    @Override
    public String timeLeftTitleString() {
        // A published item has not started yet, so its countdown is to the start time.
        return isPublished() ? "Starting in:" : "Time Remaining:";
    }

    @Override
    public String timeLeftAsString() {
        String timeText;

        if (isOpen() || isPublished()) {

            long timeInterval = timeLeft();
            // A non-positive interval, such as an open auction whose closesAt has passed before
            // its status changes, shows "Waiting".
            if (timeInterval > 0) {
                timeText = IGIUtils.hourAndMinutesStringFromInterval(timeInterval);
            } else {
                timeText = "Waiting";
            }
        } else {
            // For a closed auction, a won bid or a bid at or above reservePrice reads "Sold",
            // while no bid or a lower bid reads "Min bid not reached". For example, reserve 100
            // with a last bid of 90 that is not won gives the latter.
            if (currentBid.isWon()) {
                timeText = "Sold";
            } else {

                // With no bid placed the minimum was not reached.
                if (currentBid.ID == null || currentBid.price < reservePrice) {
                    timeText = "Min bid not reached";
                } else {
                    timeText = "Sold";
                }
            }
        }
        return timeText;
    }

    @Override
    public boolean shouldStartTimer() {
        return isOpen() || isPublished();
    }

    /**
     * Returns "Normal Auction" for a null auctionType as well.
     */
    public String type() {
        if (auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_NORMAL) {
            return "Normal Auction";
        } else if (auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID) {
            return "Sealed Bid Auction";
        } else if (auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_VOLUME_RSERVE) {
            return "Volume Reserve Auction";
        } else if (auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_YANKEE) {
            return "Yankee Auction";
        }
        return "Normal Auction";
    }

    /**
     * Rebuilds the event name used in initializePusher. With a null pusherChannel it does nothing,
     * and any exception thrown while unbinding is printed, not rethrown.
     */
    @Override
    public void unbindEventListening() {
        try {
            String bid_placed_event = channelName + "_bid_placed";
            if (pusherChannel != null) {
                pusherChannel.unbind(bid_placed_event, pusherEventListener);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }
}
