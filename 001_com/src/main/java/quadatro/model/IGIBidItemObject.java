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

/**
 * Bid item whose current bid, closing time and status are refreshed from each "_bid_placed" event;
 * updates go out as a local "NewBidPlaced" broadcast.
 */
public class IGIBidItemObject extends IGIItemObject {

    public enum IGI_AUCTION_TYPE
    {
        IGI_AUCTION_TYPE_NORMAL,
        IGI_AUCTION_TYPE_SEALED_BID,
        IGI_AUCTION_TYPE_VOLUME_RSERVE
    }
    /**
     * Auction type. It can have any value in the <code>IGI_AUCTION_TYPE</code> enum.
     */
    public IGI_AUCTION_TYPE auctionType;
    /**
     * Date at which the auction will open for bidding.
     */
     public Date startAt;
    /**
     * Starting price of the auction.
     */
    public double startingPrice = 0;
    /**
     * Reserve price of the auction.
     */
    public double reservePrice = 0;
    /**
     * Denomination of the bid (in percentage) on any given auction.
     */
    public double bidDenomination;
    /**
     * Closing date of the auction.
     */
    public Date closesAt;
    /**
     * Information on the latest bid received from the server.
     */
    public IGIBid currentBid;
    /**
     * The bid amount proposed to the current user.
     */
    public double userBidValue;
    /**
     * Object containing the latest update for the current bid.
     */
    public JSONObject lastBidInfo;

    public IGIBidItemObject() {
        super();
    }

    public IGIBidItemObject(JSONObject dict)
    {
        super(dict);
        /**
         * Initialize the item.
         */
        try {
            if(dict.has("auction_type") && !dict.isNull("auction_type"))
            {
                String _auctionType =  dict.getString("auction_type");
                if(_auctionType.equals(IGIManager.getInstance().context.getResources().getString(R.string.AuctionTypeNormal)))
                {
                    this.auctionType = IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_NORMAL;
                }
                else if(_auctionType.equals(IGIManager.getInstance().context.getResources().getString(R.string.AuctionTypeSealedBid)))
                {
                    this.auctionType = IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID;
                }
                else if(_auctionType.equals(IGIManager.getInstance().context.getResources().getString(R.string.AuctionTypeVolumeReserve)))
                {
                    this.auctionType = IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_VOLUME_RSERVE;
                }
            }
            else
            {
                // A missing "auction_type" means volume reserve, while an unrecognized value
                // leaves auctionType null.
                this.auctionType = IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_VOLUME_RSERVE;
            }

            if(dict.has("start_at") && !dict.isNull("start_at"))
            {
                this.startAt = IGIUtils.dateFromTimeInterval(dict.getLong("start_at"));
            }
            if( dict.has("price") && !dict.isNull("price")){
                this.startingPrice = dict.getDouble("price");
            }
            if(dict.has("reserve_price") && !dict.isNull("reserve_price")) {
                this.reservePrice = dict.getDouble("reserve_price");
            }
            // "bid_denomination", "closes_at" and "current_bid" are required; if any is missing
            // the catch below skips the channel name, userBidValue and the subscription.
            this.bidDenomination = dict.getDouble("bid_denomination");
            this.closesAt = IGIUtils.dateFromTimeInterval(dict.getLong("closes_at"));
            JSONObject _currentBid = dict.getJSONObject("current_bid");
            this.currentBid = new IGIBid(_currentBid);
            if(dict.has("channel_name") && !dict.isNull("channel_name")) {
                this.channelName = dict.getString("channel_name");
            }
            this.userBidValue = this.nextBidAmount();
            // For sealed bids the proposed amount is the reserve price itself, not reserve plus an
            // increment.
            if(this.auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID)
            {
                this.userBidValue = this.reservePrice;
            }
            else
            {
                this.userBidValue = this.nextBidAmount();
            }

            if(!this.isRequestItem) {
                this.initializePusher();
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Initializes the pusher channel for the bid item and starts listening for new pusher events when the signal is sent.
     */
    @Override
    protected void initializePusher()
    {
        this.pusherEventListener = new SubscriptionEventListener() {
            @Override
            public void onEvent(final PusherEvent event) {
                System.out.println("Received event with data: " + event.getData());
                try {
                    JSONObject _response = new JSONObject(event.getData());
                    IGIBidItemObject.this.lastBidInfo = _response;
                    JSONObject _data = _response.getJSONObject("data");
                    JSONObject _bid = _data.getJSONObject("bid");

                    // The server may move the closing time with a bid, so it is taken from the
                    // event when present.
                    if(_data.has("closes_at") && !_data.isNull("closes_at"))
                    {
                        IGIBidItemObject.this.closesAt = IGIUtils.dateFromTimeInterval(_data.getLong("closes_at"));
                    }

                    IGIBidItemObject.this.currentBid = new IGIBid(_bid);
                    if(_data.has("recommended_items"))
                    {
                        JSONObject _recomendedItems = _data.getJSONObject("recommended_items");
                        // Recommendations are keyed by user ID, and an entry for the current user
                        // also marks them as outbid.
                        if(_recomendedItems.has(IGIManager.getInstance().currentUser.ID))
                        {
                            JSONObject _currentUserRecommendedItem = _recomendedItems.getJSONObject(IGIManager.getInstance().currentUser.ID);
                            IGIBidItemObject.this.currentBid.recommendedItem = new IGIRecommendedItem(_currentUserRecommendedItem);
                            IGIBidItemObject.this.currentBid.isCurrentUserLoser = true;
                        }
                    }

                    // "item_status" is required in every event; without it the rest of the update
                    // and the broadcast are skipped.
                    IGIBidItemObject.this.status = _data.getString("item_status");
                    IGIBidItemObject.this.userBidValue = (IGIBidItemObject.this.auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID) ? IGIBidItemObject.this.reservePrice : IGIBidItemObject.this.nextBidAmount();
                    IGIBidItemObject.this.broadCastBidItemUpdate();
                }
                catch (JSONException ex)
                {
                    ex.printStackTrace();
                }
            }
        };
        this.pusherChannel = IGIPusherManager.getInstance().subscribeToChannel(this.channelName);
        // Event name is the channel name plus "_bid_placed", e.g. "abc_bid_placed";
        // unbindEventListening builds the same name.
        String _eventName = this.channelName + "_bid_placed";
        this.pusherChannel.bind(_eventName, this.pusherEventListener);
    }

    /**
     * Broadcasts the information received from the bid channel.
     */
    private void broadCastBidItemUpdate()
    {
        Intent intent = new Intent("NewBidPlaced");
        intent.putExtra("bid_item_id", this.ID);
        intent.putExtra("bid_current_bid",  this.lastBidInfo.toString());
        LocalBroadcastManager.getInstance(IGIManager.getInstance().context).sendBroadcast(intent);
    }
    /**
     * @return  The current price of the bidding (current bid amount or starting price if there is no current bid).
     */
    public double currentBidAmount()
    {
        // Sealed bids always show the reserve; otherwise a current bid with a null ID means no bid
        // yet, so the starting price applies.
        if(this.auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID)
        {
            return this.reservePrice;
        }
        if(this.currentBid.ID == null)
        {
            return this.startingPrice;
        }
        return  this.currentBid.price;
    }
    /**
     * @return  The amount of the next bid.
     */
    public double nextBidAmount()
    {
        double _nextBidAmount;
        double _bidIncrement;
        // With no bid yet the first offer is the base price itself, with no increment added.
        if(this.currentBid.ID == null)
        {
            return (this.auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID)  ? this.reservePrice : this.startingPrice;
        }
        _nextBidAmount = (this.auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID) ? this.reservePrice :  this.currentBid.price;
        _bidIncrement = this.bidIncrement();
        // The increment is at least 1, e.g. denomination 5 on a bid of 10 gives ceil(0.5) = 1, so
        // 11; on 250 it gives ceil(12.5) = 13, so 263.
        _nextBidAmount += _bidIncrement < 1 ? 1 :_bidIncrement;
        return _nextBidAmount;
    }
    /**
     * @return  The increment value for any given bid.
     */
    public double bidIncrement()
    {
        double returnValue = 0 ;
        if(this.auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID)
        {
            // bidDenomination is a percentage of the base and rounded up, e.g. 5 on a reserve of
            // 30 gives ceil(1.5) = 2.
            returnValue = Math.ceil((this.bidDenomination / 100) * this.reservePrice);
        }
        else if(this.currentBid.ID == null)
        {
            returnValue = Math.ceil((this.bidDenomination / 100) * this.startingPrice);
        }
        else
        {
            returnValue = Math.ceil((this.bidDenomination / 100) * this.currentBid.price);
        }
        return returnValue;
    }
    /**
     * @return The total number of bids placed by users.
     */
    public int totalBidsCount()
    {
        return this.currentBid.currentBidNumber;
    }


    /**
    * @return Gets the time difference in milli secs between the end of the auction and the current date/time.
    */
    public long remainingTimeInMilliSecs()
    {
        long returnValue = 0;
        // Open items count down to closing; every other status counts down to startAt, which may
        // be null if "start_at" was absent.
        if(this.isOpen())
        {
            returnValue =  IGIUtils.timeInMilliSecBetweenDates(this.closesAt, new Date());
        }
        else
        {
            returnValue =   IGIUtils.timeInMilliSecBetweenDates(this.startAt, new Date());
        }
        return  returnValue;
    }

    /**
    * @return Gets the time difference in string text between the end of the auction and the current date/time.
    */
    public String remainingTimeAsString()
    {
        long _remainingTime = this.remainingTimeInMilliSecs();
        return _remainingTime > 0 ?  IGIUtils.hourAndMinutesStringFromInterval(_remainingTime) :"Waiting";
    }
    /**
    *
    * @return A valid value indicating the current user is the highest bidder.
    */
    public boolean isCurrentUserHighestBidder() {
        return ((this.currentBid != null) && IGIManager.getInstance().userIsCurrentUser(this.currentBid.user));
    }

    /**
    * @return A valid value indicating the item is active and opened for bidding.
    */
    public boolean isOpen() {
        return this.status.equals("open");
    }
    /**
     * @return A valid value indicating the item is closed and cannot accept bids.
     */
    public boolean isClosed()
    {
        return this.status.equals("closed");
    }

    /**
     * @return A valid value indicating the item is published but not opened yet.
     */
    public boolean isPublished()
    {
        return this.status.equals("published");
    }

    /**
     * @return A valid value indicating the item is payment failed.
     */
    public boolean isPaymentFailed()
    {
        return  (this.status.equals("payment_failed"));
    }

    /**
     *
     * @return The title that should be shown for the current price label.
     */
    public String priceTitleString()
    {
        if(this.isOpen() || this.isPublished())
        {
            // Sealed bids show a minimum; otherwise the label depends on whether any bid has been
            // placed.
            return (this.auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID ?  "Minimum Bid:" :( this.currentBid.ID == null ? "Starting Bid:":"Current Bid:"));
        }
        else
        {
            return "Sold for:";
        }
    }

    /**
     *
     * @return  The current auction value.
     */
    public String priceString()
    {
        String _returnValue;
        if(this.isOpen() || this.isPublished())
        {
             _returnValue = String.format("$ %.2f", this.currentBidAmount());
        }
        else
        {
            _returnValue = String.format("$ %.2f", this.currentBidAmount());
        }
        return _returnValue;
    }

    /**
     *
     * @return  The current user bid value.
     */
    public String myBidString()
    {
        return String.format("$ %.2f", this.userBidValue);
    }

    /**
     * @return The title string to be shown for the time label.
     */
    public String timeLeftTitleString()
    {
        String returnString = "Time Remaining:";
        if(this.isPublished())
        {
            returnString = "Starting in:";
        }
        return returnString;
    }

    /**
     * @return The time left string to be displayed.
     */
    public String timeLeftString()
    {
        if(!(this.isOpen() || this.isPublished())) {
            // Once the item is neither open nor published, the outcome depends only on whether the
            // reserve was met.
            if(this.currentBid.ID == null || this.currentBid.price < this.reservePrice) {
                return "Min bid not reached";
            } else {
                return "Sold";
            }
        } else {
            return  this.remainingTimeAsString();
        }
    }

    /**
    * @return The text description of the auction type.
    */
    public String type()
    {
        // A null auctionType keeps this initial value.
        String returnValue = "Normal Aucion";
        if(this.auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_NORMAL)
        {
            returnValue = "Normal Auction";
        }
        else if(this.auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID)
        {
            returnValue = "Sealed Bid Auction";
        }
        else if(this.auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_VOLUME_RSERVE)
        {
            returnValue = "Volume Reserve Auction";
        }
        return returnValue;
    }
    @Override
    public void unbindEventListening()
    {
        try
        {
            String _eventName = this.channelName + "_bid_placed";
            if(this.pusherChannel != null)
            {
                this.pusherChannel.unbind(_eventName, this.pusherEventListener);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
