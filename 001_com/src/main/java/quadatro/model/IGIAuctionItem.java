/*
 * Models a flash auction item. It adds to IGIItem an auction type, normal or Dutch, a closing
 * time, starting and reserve prices, and the current round. The constructor parses JSON, then
 * subscribes open or published non-request items to their Pusher channel. Each
 * "<channel>_auction_placed" event replaces currentAuction, updates the item status and sends a
 * local "NewAuctionCreated" broadcast with the item ID and the raw event JSON. Display helpers
 * derive price, countdown and status text from currentAuction. Whether the user joined a round is
 * kept in default SharedPreferences.
 */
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

public class IGIAuctionItem extends IGIItem {

    /**
     * Stays NORMAL when auction_type is absent or matches neither string resource.
     */
    public IGI_FLASH_AUCTION_TYPE auctionType = IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_NORMAL;

    public Date closesAt;

    public double startingPrice = 0.0;
    public double reservePrice = 0.0;
    public IGIAuction currentAuction;

    /**
     * Raw JSON of the latest live event. It is null until the first event and is set before each
     * broadcast that sends it.
     */
    public JSONObject lastBidInfo;

    public IGIAuctionItem(){
    }

    public IGIAuctionItem(JSONObject json) {
        super(json);

        try {

            if (json.has("auction_type")&&!json.isNull("auction_type")) {

                String auctionTypeString = json.getString("auction_type");
                // The type is matched against string resources, so IGIManager's context must be
                // set before any item is parsed.
                if(auctionTypeString.equals(IGIManager.getInstance().context.getResources().getString(R.string.FlashAuctionTypeNormal)))
                    auctionType = IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_NORMAL;
                else if(auctionTypeString.equals(IGIManager.getInstance().context.getResources().getString(R.string.FlashAuctionTypeDutch)))
                    auctionType = IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_DUTCH;
            }else
                auctionType = IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_NORMAL;


            if (json.has("closes_at")&&!json.isNull("closes_at"))
                closesAt = IGIUtils.dateFromTimeInterval(json.getLong("closes_at"));

            if (json.has("channel_name")&&!json.isNull("channel_name"))
                channelName = json.getString("channel_name");

            // Only startingPrice comes from "price"; priceString shows the current round's price
            // instead.
            if (json.has("price")&&!json.isNull("price"))
                startingPrice = json.getDouble("price");
            else
                startingPrice = 0.0;

            if (json.has("reserve_price")&&!json.isNull("reserve_price"))
                reservePrice = json.getDouble("reserve_price");

            // If current_auction is missing this throws, and the subscription and type text below
            // are skipped.
            JSONObject currentAuctionJSON = json.getJSONObject("current_auction");
            currentAuction = new IGIAuction(currentAuctionJSON);

            // Only items that are not request items and are open or published subscribe to live
            // updates.
            if( !isRequestItem && (isOpen()||isPublished()) )
                initializePusher();

            // Normal auction text and icon are the default; the Dutch branch below overrides them.
            itemTypeIcon = R.drawable.igi_flash_auction_normal;
            infoTitle = "Flash Auction";
            infoMessage = "Enter rounds as price escalates. Bidder entering last round wins. Only the winner is charged for the item.";
            if(auctionType==IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_DUTCH)
            {
                itemTypeIcon = R.drawable.igi_flash_auction_dutch;
                infoTitle = "Dutch Auction";
                infoMessage = "Offers start high and move down progressively; first bidder wins.";
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected
    void initializePusher()
    {
        pusherEventListener = new SubscriptionEventListener() {
            @Override
            public
            void onEvent(PusherEvent pusherEvent) {

                System.out.println("Received event with data: " + pusherEvent.getData());

                try {
                    lastBidInfo = new JSONObject(pusherEvent.getData());
                    // Events are read as {"data": {"auction": ..., plus optional
                    // "recommended_item", "loser_user_ids", "item_status"}}.
                    JSONObject dataObject = lastBidInfo.getJSONObject("data");

                    JSONObject currentAuctionJSON = dataObject.getJSONObject("auction");
                    currentAuction = new IGIAuction(currentAuctionJSON);

                    if(dataObject.has("recommended_item"))
                        currentAuction.recommendedItem=new IGIRecommendedItem(dataObject.getJSONObject("recommended_item"));

                    if(dataObject.has("loser_user_ids"))
                    {
                        // loser_user_ids is one comma-separated string, and entries must equal the
                        // user ID exactly. For example, "12,15" gives "12" and "15", but "12, 15"
                        // gives " 15", which would not match user 15.
                        List<String> loserIDs = Arrays.asList(dataObject.getString("loser_user_ids").split(","));
                        if(IGIManager.getInstance().currentUser!=null)
                        {
                            if(loserIDs.contains(IGIManager.getInstance().currentUserId()))
                                currentAuction.isCurrentUserLoser = true;
                        }
                    }

                    // Item status follows the round: won or closed gives "closed", anything else
                    // "open". item_status "payment_failed" then overrides that.
                    if( currentAuction.isWon() || currentAuction.isClosed() )
                        status = "closed";
                    else
                        status = "open";

                    if(dataObject.has("item_status"))
                    {
                        if (dataObject.getString("item_status").equals("payment_failed"))
                            status = "payment_failed";
                    }

                    broadCastAuctionItemUpdate();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // The event name built here must match the one in unbindEventListening for unbinding to
        // work.
        pusherChannel = IGIPusherManager.getInstance().subscribeToChannel(channelName);

        String eventTitle = channelName + "_auction_placed";
        pusherChannel.bind(eventTitle, pusherEventListener);
    }

    private
    void broadCastAuctionItemUpdate()
    {
        Intent intent = new Intent("NewAuctionCreated");
        intent.putExtra("auction_item_id",ID);
        intent.putExtra("auction_current_auction", lastBidInfo.toString());
        LocalBroadcastManager.getInstance(IGIManager.getInstance().context).sendBroadcast(intent);
    }

    public boolean isPaymentFailed() {
        return status.equals("payment_failed");
    }

    @Override
    public
    String priceString() {
        if ( isOpen() || isPublished() )
            return String.format("$%.2f", currentAuction.price);
        else
            return "-";
    }

    @Override
    public
    long timeLeft() {
        // Countdown in milliseconds toward the round's next auction time, from IGIUtils.
        return IGIUtils.timeInMilliSecBetweenDates( currentAuction.nextAuctionAt, new Date() );
    }

    @Override
    public
    String timeLeftTitleString() {
        if(isPublished())
            return "Starting In:";
        return "Time Remaining:";
    }

    @Override
    public
    String timeLeftAsString() {
        if (isOpen()||isPublished())
        {
            long timeLeft = timeLeft();
            // A positive countdown shows hours and minutes. At zero or below, it shows "Loading
            // Next Round" once a round has started and "Waiting" before round 1.
            if( timeLeft > 0 )
                return IGIUtils.hourAndMinutesStringFromInterval(timeLeft);
            else if( currentAuction != null && currentAuction.round >= 1 )
                return "Loading Next Round";
            else
                return "Waiting";
        }
        else //closed
        {
            // A closed item reads "Sold" unless the round was not won and its price is below
            // reserve. For example, price 40 and reserve 50 give "Min bid not reached".
            if( currentAuction.isWon() )
                return "Sold";
            else if( currentAuction.price < reservePrice )
                return "Min bid not reached";
            else
                return "Sold";
        }
    }

    @Override
    public
    boolean shouldStartTimer() {
        if ( isOpen() || isPublished() )
            return true;
        else
            return false;
    }

    public
    boolean hasJoined(Context ctx) {

        if(IGIManager.getInstance().currentUser==null)
            return false;

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);

        // Key is "<userId>_<itemId>_<round>", for example "7_abc_3". Joining round 3 therefore
        // does not mark round 4 as joined. With no user signed in, this returns false.
        String prefsKey = IGIManager.getInstance().currentUserId() + "_" + ID + "_" + currentAuction.round;
        return sharedPreferences.getBoolean(prefsKey, false);
    }

    public
    void joinRound(Context ctx) {
        if(IGIManager.getInstance().currentUser==null)
            return;

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        String prefsKey = IGIManager.getInstance().currentUserId() + "_" + ID + "_" + currentAuction.round;
        editor.putBoolean(prefsKey, true);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // hasJoined sees the change straight away.
        editor.apply();
    }

    public String type() {
        // Any other type falls back to the normal label.
        if(auctionType==IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_NORMAL)
            return "Normal Flash Auction";
        else if(auctionType==IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_DUTCH)
            return "Dutch Auction";
        else
            return "Normal Flash Auction";
    }

    @Override
    public
    void unbindEventListening() {
        // Exceptions are caught and logged so unbinding never throws to the caller.
        try {
            String eventTitle = channelName + "_auction_placed";
            if( pusherChannel != null )
                pusherChannel.unbind(eventTitle, pusherEventListener);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public
    String priceTitleString() {
        return "Round Bid";
    }

    public enum IGI_FLASH_AUCTION_TYPE {
        IGI_FLASH_AUCTION_TYPE_NORMAL,
        IGI_FLASH_AUCTION_TYPE_DUTCH

    }
}
