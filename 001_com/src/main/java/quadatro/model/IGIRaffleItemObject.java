/*
 * Extends a listing item with raffle data (price, start and close times, discount offers, joined
 * count) and keeps its status live through a pusher channel. The constructor parses the raffle
 * keys and then, for items that are not request items, subscribes to the channel named by
 * "channel_name". Each "_raffle_placed" event updates status and, if the event includes one, the
 * winner email, and then sends a local "NewRafflePlaced" broadcast carrying the item id. Time and
 * label helpers read status, startAt and closesAt to pick which deadline to count down to.
 */
package quadatro.model;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pusher.client.channel.PusherEvent;
import com.pusher.client.channel.SubscriptionEventListener;

import quadatro.support.IGIPusherManager;
import quadatro.support.IGIUtils;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of IGIItemObject, represents a raffle item
 */
public class IGIRaffleItemObject extends IGIItemObject implements Serializable {

    public int quantity = 1 ;
    /**
     * Starts as an empty array, so hasOffers is false when "discounted_offers" is absent or null.
     */
    public JSONArray packageOptions = new JSONArray();
    public Boolean referralCodeMandatory = false;
    public Boolean shippingAndCCDisabled = false;
    public Date startAt;
    /**
     * Set through IGIUtils.dateFromTimeInterval and stays null when "closes_at" is missing, unlike
     * the base class's closesAt.
     */
    public Date closesAt;
    public String channelName;
    public int joinedrafflesCount;
    public String winnerEmail;
    public double price;
    public JSONObject selectedOffer;

    public IGIRaffleItemObject() {

    }

    public IGIRaffleItemObject(JSONObject itemDict) {
        super(itemDict);
        try {
            if (itemDict.has("start_at") && !itemDict.isNull("start_at")){
                this.startAt = IGIUtils.dateFromTimeInterval(itemDict.getLong("start_at"));
            }
            if (itemDict.has("price") && !itemDict.isNull("price")){
                this.price = itemDict.getDouble("price");
            }
            if (itemDict.has("start_at") && !itemDict.isNull("start_at")){
                this.startAt = IGIUtils.dateFromTimeInterval(itemDict.getLong("start_at"));
            }
            if (itemDict.has("discounted_offers") && !itemDict.isNull("discounted_offers")){
                this.packageOptions = itemDict.getJSONArray("discounted_offers");
            }
            if (itemDict.has("closes_at") && !itemDict.isNull("closes_at")){
                this.closesAt = IGIUtils.dateFromTimeInterval(itemDict.getLong("closes_at"));
            }
            if (itemDict.has("channel_name") && !itemDict.isNull("channel_name")){
                this.channelName = itemDict.getString("channel_name");
            }
            if (itemDict.has("raffle_joined_count") && !itemDict.isNull("raffle_joined_count")){
                this.joinedrafflesCount = itemDict.getInt("raffle_joined_count");
            }
            if (itemDict.has("referral_code_mandatory") && !itemDict.isNull("referral_code_mandatory")){
                this.referralCodeMandatory = itemDict.getBoolean("referral_code_mandatory");
            }
            if (itemDict.has("disable_shipping") && !itemDict.isNull("disable_shipping")){
                this.shippingAndCCDisabled = itemDict.getBoolean("disable_shipping");
            }
            // Quantity and winner email are reset after parsing, so any earlier value is replaced
            // with 1 and "".
            this.quantity = 1;
            this.winnerEmail = "";

            // Subscribing happens here, after "channel_name" has been parsed, because
            // initializePusher builds the channel and event names from channelName. Request items
            // never subscribe, so their pusherChannel stays null.
            if (!isRequestItem) {
                this.initializePusher();
            }

        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initializePusher() {
        pusherEventListener = new SubscriptionEventListener() {
            @Override
            public void onEvent(PusherEvent event) {
                System.out.println("Received event with data: " + event.getData());
                try {
                    JSONObject payloadData = new JSONObject(event.getData());
                    JSONObject eventData = payloadData.getJSONObject("data");
                    if (eventData.has("raffle")) {
                        JSONObject rafflePayload = eventData.getJSONObject("raffle");
                        if (rafflePayload.has("user")) {
                            // The winner email is kept only when the event's raffle object carries
                            // a user.
                            winnerEmail = rafflePayload.getJSONObject("user").getString("email");
                        }
                    }

                    // Status is updated before the broadcast so receivers see the new state; a
                    // missing "item_status" throws and skips the broadcast, even if winnerEmail
                    // was already changed.
                    status = eventData.getString("item_status");
                    broadCastRaffleItemUpdate();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        pusherChannel = IGIPusherManager.getInstance().subscribeToChannel(channelName);
        // unbindEventListening builds the same name, so the two must stay identical for the
        // listener to be removed.
        String eventName = channelName + "_raffle_placed";
        pusherChannel.bind(eventName, pusherEventListener);

    }

    /**
     * Uses the context held by IGIManager, and sends the item ID so receivers can match the update
     * to their item.
     */
    private void broadCastRaffleItemUpdate() {
        Intent intent = new Intent("NewRafflePlaced");
        intent.putExtra("raffle_item_id", this.ID);
        Context context = IGIManager.getInstance().context;
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public String priceString() {
        // Formats with two decimals, so a price of 12.5 gives "$ 12.50".
        return String.format("$ %.2f", price);
    }

    public String timeleftTitleString(){
       // Published raffles have not started yet, so they count toward the start; every other
       // status uses the remaining-time label.
       if (this.isPublished()){
           return "Starting in:";
       }
       else return "Time Remaining:";
    }

    public String timeLeftString(){
        // Only open and published raffles show a countdown; any other status, such as
        // payment_failed, reads "Expired".
        if (this.isOpen() || this.isPublished()){
            return remainingTimeAsString();
        }
        else return "Expired";
    }

    public long remainingTimeInMilliSecs(){

        // Open raffles count down to closesAt; any other status counts down to startAt.
        if (isOpen()){
           return IGIUtils.timeInMilliSecBetweenDates(closesAt, new Date());
        }
        else {
           return IGIUtils.timeInMilliSecBetweenDates(startAt, new Date());
        }

    }

    public String remainingTimeAsString() {
        long timeDiff = remainingTimeInMilliSecs();
        // A difference of zero or less shows "Waiting" instead of a time string.
        if (timeDiff > 0){
            return IGIUtils.hourAndMinutesStringFromInterval(timeDiff);
        }
        else return "Waiting";
    }

    public boolean isOpen(){
        return status.equals("open");
    }

    public boolean isPublished(){
        return status.equals("published");
    }

    public boolean isPaymentFailed(){
        return status.equals("payment_failed");
    }

    public boolean hasOffers(){
        return (packageOptions.length() > 0);
    }

    /**
     * Removes only the listener bound in initializePusher and prints any failure; it does nothing
     * when no channel was subscribed.
     */
    @Override
    public void unbindEventListening() {
        try {
            String eventName = channelName + "_raffle_placed";
            if (pusherChannel != null){
                pusherChannel.unbind(eventName, this.pusherEventListener);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
