/*
 * Models a giveaway item, extending IGIItem with entry price, timing, offer packages, winners and
 * a live update channel. The constructor parses its keys after the superclass. It then subscribes
 * through IGIPusherManager when the item is not a request and is open or published. Each
 * "_raffle_placed" event updates winnerUserId and status and sends a local "NewRafflePlaced"
 * broadcast carrying the item ID. unbindEventListening detaches the listener using the same
 * channelName. The time methods choose closesAt or startAt by status to produce countdown text.
 */
package quadatro.model;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.igotitinc.igilibraryv2.R;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.channel.SubscriptionEventListener;

import quadatro.support.IGIPusherManager;
import quadatro.support.IGIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IGIRaffleItem extends IGIItem implements Serializable {
    public double price;
    /**
     * Defaults to an empty array, so hasOffers is false when "discounted_offers" is absent.
     */
    public JSONArray packageOptions = new JSONArray();
    public int quantity = 1;
    public int joinedRafflesCount;
    public Date startAt;
    public Date closesAt;
    public JSONObject selectedOffer;
    public String channelName;
    /**
     * Holds winner usernames. It stays null if parsing throws before the list is created.
     */
    public List<String> winners;
    public Boolean referralCodeMandatory = false;
    public Boolean shippingAndCCDisabled = false;
    /**
     * Set to an empty string at construction and replaced by the user id from a placed-raffle
     * event.
     */
    public String winnerUserId;


    public IGIRaffleItem(){
    }

    /**
     * Each key is read only if present and non-null, and timestamps go through
     * IGIUtils.dateFromTimeInterval. A JSONException stops everything after it, so quantity,
     * winners, the subscription and the giveaway icon and text may be left unset.
     */
    public IGIRaffleItem(JSONObject rafflItemObject) {
        super(rafflItemObject);

        try {
            if(rafflItemObject.has("start_at") && !rafflItemObject.isNull("start_at")){
                this.startAt = IGIUtils.dateFromTimeInterval(rafflItemObject.getLong("start_at"));
            }
            if(rafflItemObject.has("price") && !rafflItemObject.isNull("price")){
                this.price = rafflItemObject.getDouble("price");
            }
            if(rafflItemObject.has("start_at") && !rafflItemObject.isNull("start_at")){
                this.startAt = IGIUtils.dateFromTimeInterval(rafflItemObject.getLong("start_at"));
            }
            if(rafflItemObject.has("discounted_offers") && !rafflItemObject.isNull("discounted_offers")){
                this.packageOptions = rafflItemObject.getJSONArray("discounted_offers");
            }
            if(rafflItemObject.has("closes_at") && !rafflItemObject.isNull("closes_at")){
                this.closesAt = IGIUtils.dateFromTimeInterval(rafflItemObject.getLong("closes_at"));
            }
            if(rafflItemObject.has("channel_name") && !rafflItemObject.isNull("channel_name")){
                this.channelName = rafflItemObject.getString("channel_name");
            }
            if(rafflItemObject.has("raffle_joined_count") && !rafflItemObject.isNull("raffle_joined_count")){
                this.joinedRafflesCount = rafflItemObject.getInt("raffle_joined_count");
            }
            if(rafflItemObject.has("referral_code_mandatory") && !rafflItemObject.isNull("referral_code_mandatory")){
                this.referralCodeMandatory = rafflItemObject.getBoolean("referral_code_mandatory");
            }
            if(rafflItemObject.has("disable_shipping") && !rafflItemObject.isNull("disable_shipping")){
                this.shippingAndCCDisabled = rafflItemObject.getBoolean("disable_shipping");
            }
            this.winners = new ArrayList<>();
            if(rafflItemObject.has("winners") && !rafflItemObject.isNull("winners")){
                JSONArray raffleWinnerUsernames = rafflItemObject.getJSONArray("winners");
                for(int i=0; i<raffleWinnerUsernames.length(); i++){
                    this.winners.add(raffleWinnerUsernames.getString(i));
                }
            }
            this.quantity = 1;

            this.winnerUserId = "";

            // Only upcoming or live items that are not requests subscribe, so other items never
            // bind a listener.
            if (!this.isRequestItem && (this.isOpen() || this.isPublished())){
                this.initializePusher();
            }

            this.itemTypeIcon = R.drawable.igi_giveaway;
            this.infoTitle = "Giveaway";
            this.infoMessage = "This item is offered as a Free Giveaway promotion. One entry per eligible user. Winner(s) will be selected at random from all eligible entries at the conclusion of the giveaway contest. NO PURCHASE NECESSARY.";


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing without a channelName. The event name is the channel name plus
     * "_raffle_placed"; for example, channel "abc" listens for "abc_raffle_placed". The listener
     * is kept in a field so unbindEventListening can remove the same instance.
     */
    @Override
    protected void initializePusher() {
        String pusherChannelName = this.channelName;
        String eventName = this.channelName + "_raffle_placed";
        if (pusherChannelName != null) {
            pusherEventListener =
                    new SubscriptionEventListener() {
                        @Override
                        public void onEvent(PusherEvent event) {
                            System.out.println("Received event with data: " + event.getData());

                            try {
                                // The payload must hold a "data" object. If "item_status" is
                                // missing, getString throws after winnerUserId may already have
                                // changed, and no broadcast is sent.
                                JSONObject data = new JSONObject(event.getData()).getJSONObject("data");
                                if(data.has("raffle") && data.getJSONObject("raffle").has("user")){
                                    winnerUserId = data.getJSONObject("raffle").getJSONObject("user").getString("id");
                                }
                                status = data.getString("item_status");
                                broadCastRaffleItemUpdate();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    };
            pusherChannel = IGIPusherManager.getInstance().subscribeToChannel(pusherChannelName);
            pusherChannel.bind(eventName, pusherEventListener);
        }
    }
    /**
     * Receivers match on the action "NewRafflePlaced" and read the item from the "raffle_item_id"
     * extra. The context comes from the IGIManager instance.
     */
    private void broadCastRaffleItemUpdate() {
        Intent intent = new Intent("NewRafflePlaced");
        intent.putExtra("raffle_item_id", ID);
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(IGIManager.getInstance().context);
        instance.sendBroadcast(intent);
    }

    @Override
    public String priceString() {
        // Formats with two decimals; for example, 2.5 gives "$2.50".
        return String.format("$%.2f", this.price);

    }

    /**
     * Counts toward closesAt while the item is open, and toward startAt in every other status,
     * using IGIUtils.timeInMilliSecBetweenDates against the current time.
     */
    @Override
    public long timeLeft() {
        long milliSec = 0;
        if (this.isOpen()) {
            milliSec= IGIUtils.timeInMilliSecBetweenDates(this.closesAt, new Date());
        } else {
            milliSec= IGIUtils.timeInMilliSecBetweenDates(this.startAt, new Date());
        }
        return milliSec;
    }

    @Override
    public String timeLeftTitleString() {
        if (this.isPublished())
            return "Starting in:";
        else
            return "Time Remaining:";
    }

    /**
     * A non-positive remaining time shows "Waiting". Statuses other than open or published show
     * "Expired".
     */
    @Override
    public String timeLeftAsString() {
        if (this.isOpen() || this.isPublished()) {
            long timeLeftInMilliSec = this.timeLeft();

            if (timeLeftInMilliSec > 0) {
                return IGIUtils.hourAndMinutesStringFromInterval(timeLeftInMilliSec);
            } else {
                return "Waiting";
            }
        }
        return "Expired";

    }

    @Override
    public boolean shouldStartTimer() {
        return this.isOpen() || this.isPublished();
    }
    /**
     * Unlike isSold, this calls equals on status directly, so status must be non-null.
     */
    public boolean isPaymentFailed(){
        return this.status.equals("payment_failed");
    }

    public boolean hasOffers() {
        return packageOptions.length() > 0;
    }

    /**
     * Builds the same event name as initializePusher, so the listener bound there is removed. Any
     * exception is printed and ignored.
     */
    @Override
    public void unbindEventListening() {
        try {
            String eventName = this.channelName + "_raffle_placed";
            if (pusherChannel != null)
                pusherChannel.unbind(eventName, pusherEventListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public boolean isSold(){
        return status != null && status.equals("sold");
    }

    @Override
    public String priceTitleString() {
        return "Giveaway Entry";
    }
}
