package quadatro.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.igotitinc.igilibraryv2.R;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.channel.SubscriptionEventListener;

import quadatro.support.IGIPusherManager;
import quadatro.support.IGIUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Auction item whose current round is replaced from each "_auction_placed" event on the item's
 * channel; the update is then sent as a local "NewAuctionCreated" broadcast.
 */
public class IGIAuctionItemObject extends IGIItemObject {

    public enum IGI_FLASH_AUCTION_TYPE
    {
        IGI_FLASH_AUCTION_TYPE_NORMAL,
        IGI_FLASH_AUCTION_TYPE_DUTCH,
    }

    /**
     * Stays NORMAL when "auction_type" holds a value that matches neither resource string.
     */
    public IGI_FLASH_AUCTION_TYPE auctionType = IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_NORMAL;
    /**
     * Starting price of the auction.
     */
    public double startingPrice = 0;
    /**
     * Reserve price of the auction.
     */
    public double reservePrice = 0;
    /**
     * Closing date of the auction.
     */
    public Date closesAt;
    /**
     * Information on the current auction round.
     */
    public IGIAuction currentAuction;
    /**
     * Object containing the latest update for the current auction.
     */
    public JSONObject lastBidInfo;

    public IGIAuctionItemObject() {
        super();
    }

    public IGIAuctionItemObject(JSONObject dict)
    {
        super(dict);
        try {
            /**
             * Initialize the item.
             */
            if(dict.has("auction_type") && !dict.isNull("auction_type"))
            {
                String _auctionType =  dict.getString("auction_type");
                // Matching is exact against the localized resource strings, so the server value
                // must equal the string for the current locale.
                if(_auctionType.equals(IGIManager.getInstance().context.getResources().getString((R.string.FlashAuctionTypeNormal))))
                {
                    this.auctionType = IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_NORMAL;
                }
                else if(_auctionType.equals(IGIManager.getInstance().context.getResources().getString(R.string.FlashAuctionTypeDutch)))
                {
                    this.auctionType = IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_DUTCH;
                }
            }
            else
            {
                this.auctionType = IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_NORMAL;
            }
            if(dict.has("closes_at") && !dict.isNull("closes_at")) {
                this.closesAt =  IGIUtils.dateFromTimeInterval(dict.getLong("closes_at"));
            }
            if(dict.has("channel_name") && !dict.isNull("channel_name")) {
                this.channelName = dict.getString("channel_name");
            }
            if(dict.has("price") && !dict.isNull("price")) {
                this.startingPrice = dict.getDouble("price");
            }
            else
            {
                this.startingPrice = 0;
            }
            if(dict.has("reserve_price") && !dict.isNull("reserve_price")) {
                this.reservePrice = dict.getDouble("reserve_price");
            }
            // A missing "current_auction" throws here, and the catch below skips everything after
            // it, so currentAuction stays null and no channel is bound.
            JSONObject _currentAuction = dict.getJSONObject("current_auction");
            this.currentAuction = new IGIAuction(_currentAuction);
            // Request items never subscribe, so their currentAuction only changes when the object
            // is rebuilt.
            if(!this.isRequestItem) {
                this.initializePusher();
            }
        }
       catch (JSONException ex) {
            ex.printStackTrace();
       }
    }

    /**
     * Initializes the pusher channel for the auction item and starts listening for new pusher events when the signal is sent.
     */
    @Override
    protected void initializePusher()
    {
        // Each event replaces currentAuction with a new IGIAuction, so recommendedItem and
        // isCurrentUserLoser from an earlier event are dropped unless the new payload sets them
        // again.
        this.pusherEventListener = new SubscriptionEventListener() {
            @Override
            public void onEvent(final PusherEvent event) {
                System.out.println("Received event with data: " + event.getData());
                try {
                    JSONObject _response = new JSONObject(event.getData());
                    // Kept before parsing so the broadcast can forward the raw payload; a failure
                    // further down still leaves it updated.
                    IGIAuctionItemObject.this.lastBidInfo = _response;
                    JSONObject _data = _response.getJSONObject("data");
                    JSONObject _auction = _data.getJSONObject("auction");
                    IGIAuctionItemObject.this.currentAuction = new IGIAuction(_auction);
                    if(_data.has("recommended_item"))
                    {
                        JSONObject _recommendedItem =  _data.getJSONObject("recommended_item");
                        IGIAuctionItemObject.this.currentAuction.recommendedItem = new IGIRecommendedItem(_recommendedItem);
                    }

                    if(_data.has("loser_user_ids"))
                    {
                        String items = _data.getString("loser_user_ids");
                        // IDs are compared exactly as split on commas, e.g. "7,12" gives
                        // ["7","12"], with no trimming of spaces.
                        List<String> _loserUsersIDs = Arrays.asList(items.split(","));
                        if(IGIManager.getInstance().currentUser != null && _loserUsersIDs.contains(IGIManager.getInstance().currentUser.ID)) {
                            IGIAuctionItemObject.this.currentAuction.isCurrentUserLoser = true;
                        }
                    }

                    // Status is derived from the round, then "payment_failed" from the payload
                    // overrides it, so this order must hold.
                    if(IGIAuctionItemObject.this.currentAuction.isWon() || IGIAuctionItemObject.this.currentAuction.isClosed() )
                    {
                        IGIAuctionItemObject.this.status = "closed";//update the item status
                    }
                    else
                    {
                        IGIAuctionItemObject.this.status ="open";
                    }
                    if(_data.has("item_status") && _data.getString("item_status").equals("payment_failed"))
                    {
                        IGIAuctionItemObject.this.status = "payment_failed";
                    }
                    IGIAuctionItemObject.this.broadCastAuctionItemUpdate();
                }
                catch (JSONException ex)
                {
                    ex.printStackTrace();
                }
            }
        };
        this.pusherChannel = IGIPusherManager.getInstance().subscribeToChannel(this.channelName);
        // The event name is the channel name plus a suffix, e.g. "abc" gives "abc_auction_placed";
        // unbindEventListening must build the same name.
        String _eventName = this.channelName + "_auction_placed";
        this.pusherChannel.bind(_eventName, this.pusherEventListener);
    }

    /**
     * Broadcasts the information received from the auction channel.
     */
    private void broadCastAuctionItemUpdate()
    {
        Intent intent = new Intent("NewAuctionCreated");
        intent.putExtra("auction_item_id", this.ID);
        // Only called from the listener after lastBidInfo is assigned; calling it earlier would
        // dereference a null lastBidInfo.
        intent.putExtra("auction_current_auction",  this.lastBidInfo.toString());
        LocalBroadcastManager.getInstance(IGIManager.getInstance().context).sendBroadcast(intent);
    }

    /**
    * @return Gets the time difference in milli secs between the end of the current round and the current date/time.
    */
    public long remainingTimeInMilliSecs()
    {
        // Measured to the next round (nextAuctionAt), not to closesAt; currentAuction must be
        // non-null here.
        return IGIUtils.timeInMilliSecBetweenDates(this.currentAuction.nextAuctionAt, new Date());

    }

    /**
    * @return Gets the time difference in string text between the end of the current round and the current date/time.
    */
    public String remainingTimeAsString()
    {
        String _returnString = "";
        long _remainingTime = this.remainingTimeInMilliSecs();
        if(_remainingTime > 0)
        {
            _returnString = IGIUtils.hourAndMinutesStringFromInterval(_remainingTime);
        }
        else
        {
            // Zero or negative time means the round ended: from round 1 on a next round is
            // awaited, before that the auction has not started.
            if(this.currentAuction != null && this.currentAuction.round >= 1)
            {
                _returnString = "Loading Next Round";
            }
            else
            {
                _returnString = "Waiting";
            }
        }
        return  _returnString;
    }

    /**
     * @return A valid value indicating the item is active and opened for bidding.
     */
    public boolean isOpen()
    {
        return this.status.equals("open");
    }
    /**
     * @return A valid value indicating the item is published but not opened yet.
     */
    public boolean isPublished()
    {
        return this.status.equals("published");
    }

    /**
     * @return A valid value indicating the item is closed and cannot accept bids.
     */
    public boolean isClosed()
    {
        return this.status.equals("closed");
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
     * @return The title that should be shown for the price label.
     */
    public String priceTitleString()
    {
        // Any type other than NORMAL is labelled "Dutch".
        return String.format("Current %s Auction Bid:", this.auctionType == IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_NORMAL ?  "Flash":"Dutch");
    }
    /**
     *
     * @return  Current auction value.
     */
    public String priceString()
    {
        // Formats with the default locale, e.g. 12.5 gives "$ 12.50", and the decimal separator
        // may differ by locale.
        return String.format("$ %.2f", this.currentAuction.price);
    }
    /**
     * @return The title string to be shown for the time label.
     */
    public String timeLeftTitleString()
    {
        String returnString = "Round time remaining:";
        if(this.isPublished())
        {
            returnString = "Round starting in:";
        }
        return returnString;
    }
    /**
     * @return The time left string to be displayed.
     */
    public String timeLeftString()
    {
        if(this.isOpen() || this.isPublished())
        {
            return this.remainingTimeAsString();
        }
        // Reached for every status other than open or published, including "payment_failed".
        if(this.currentAuction.price < this.reservePrice)
        {
            return "Min bid not reached";
        }
        else
        {
            return "Sold";
        }
    }

    /**
     * @param context The context of the application
     * @return A valid value indicating whether the current user has already joined the current round.
     */
    public boolean hasJoined(Context context)
    {
        String _currentUserID = null;
        if(IGIManager.getInstance().currentUser == null)
        {
            return false;
        }
        _currentUserID = IGIManager.getInstance().currentUser.ID;
        SharedPreferences _preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The key is scoped to user, item and round, e.g. "u1_42_3", so a new round counts as not
        // joined; joinRound must build the identical key.
        String _key = _currentUserID + "_" + this.ID + "_" + this.currentAuction.round;
        return _preferences.getBoolean(_key, false);
    }

    /**
     * @param context The context of the application
     * Marks that the current user has joined the current round.
     */
    public void joinRound(Context context)
    {
        String _currentUserID = null;;
        if(IGIManager.getInstance().currentUser == null)
        {
            return;
        }
        _currentUserID = IGIManager.getInstance().currentUser.ID;
        SharedPreferences _preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String _key = _currentUserID + "_" + this.ID + "_" + this.currentAuction.round;
        SharedPreferences.Editor  _editor = _preferences.edit() ;
        _editor.putBoolean(_key, true);
        // apply() writes to disk asynchronously, but the in-memory value is visible at once to
        // hasJoined.
        _editor.apply();
    }


    /**
     * @return The text description of the auction type.
     */
    public String type()
    {
        String returnValue = "Normal Flash Auction";
        if(this.auctionType == IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_NORMAL)
        {
            returnValue = "Normal Flash Auction";
        }
        else if(this.auctionType == IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_DUTCH)
        {
            returnValue = "Dutch Auction";
        }
        return returnValue;
    }

    @Override
    public void unbindEventListening()
    {
        try
        {
            // Must match the name bound in initializePusher, or the listener stays attached.
            String _eventName = this.channelName + "_auction_placed";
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
