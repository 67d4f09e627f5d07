/*
 * Models a fixed-price purchase item from server JSON and keeps its stock current through Pusher.
 * When the item has options, stock is the sum of each option's remaining count; otherwise it is
 * the item's own quantity. The constructor sets it, and each "<channel>_item_updated" event
 * replaces the options list and recomputes it before sending a local "BuyItemUpdated" broadcast.
 * The display methods show either a countdown or a stock count, depending on whether the item is
 * digital, tradable physical or bought with points.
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
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IGIBuyItem extends IGIItem implements Serializable {

    public double price;
    /**
     * Derived from the options when any exist; it is read from JSON only when there are none.
     */
    public int quantity;
    public int buyQuantity = 1;

    public IGIBuyItem() {
    }

    /**
     * price is required. If it is missing, the caught exception leaves channelName, quantity, the
     * subscription and the info text unset.
     */
    public IGIBuyItem(JSONObject jsonObject) {

        super(jsonObject);

        try {
            price = jsonObject.getDouble("price");
            if (jsonObject.has("channel_name") && !jsonObject.isNull("channel_name")) {
                //Store Channel Name with Item
                channelName = jsonObject.getString("channel_name");
            }

            // Options take priority over a top-level quantity key.
            if (itemOptions.size() > 0) {
                quantity = calculateQuantity();
            } else {
                if (jsonObject.has("quantity") && !jsonObject.isNull("quantity")) {
                    //Store item quantity
                    quantity = jsonObject.getInt("quantity");
                }
            }

            if ((!isRequestItem) && (isOpen() || isPublished())) {
                initializePusher();
            }

            itemTypeIcon = R.drawable.igi_purchase;
            infoTitle = "Purchase";
            infoMessage = "This item(s) is offered for sale at the price listed. Users initiating purchase orders will be fulfilled in the order in which they were received, while supplies last. Applicable sales taxes and standard shipping charges based on user address will be automatically added to the listed price.";

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums remaining over every option while holding the list's lock, because the event listener
     * clears and refills the same list. For example, options with 3 and 5 remaining give 8.
     */
    private int calculateQuantity() {
        int remaining = 0;
        synchronized (itemOptions) {
            for (int i = 0; i < itemOptions.size(); i++) {
                IGIItemOptions itemOption = itemOptions.get(i);
                remaining += itemOption.remaining;
            }
        }
        return remaining;
    }


    @Override
    public String priceTitleString() {
        return isPointsPurchaseItem ? "Purchase Point Price" : "Buy Now Price";
    }

    @Override
    public String priceString() {
        // Points items show pointsValue unformatted; others show price with two decimals, so 12.5
        // becomes "$12.50".
        return isPointsPurchaseItem ? String.valueOf(this.pointsValue)
                : String.format("$%.2f", this.price);
    }

    @Override
    public long timeLeft() {
        return IGIUtils.timeInMilliSecBetweenDates(closesAt, new Date());
    }

    @Override
    public String timeLeftTitleString() {
        // Digital, tradable physical and points items show a countdown; all other items show
        // remaining stock.
        return this.isDigital || this.isTradablePhysicalItem || isPointsPurchaseItem ? "Time Remaining" : "Quantity Remaining";
    }

    @Override
    public String timeLeftAsString() {
        if (this.isDigital || this.isTradablePhysicalItem || isPointsPurchaseItem) {
            long timeInterval = timeLeft();
            return (timeInterval > 0) ? IGIUtils.hourAndMinutesStringFromInterval(timeInterval) : "Closed";
        } else {
            // Recomputes from the options on each call, so a refreshed list shows at once; without
            // options it uses the stored quantity.
            return String.format("%d", (itemOptions.size() > 0) ? calculateQuantity() : quantity);
        }
    }

    @Override
    public boolean shouldStartTimer() {
        // Tradable physical items show a countdown but do not start the timer, and the timer also
        // stays off once time has run out.
        return (this.isDigital || isPointsPurchaseItem) && timeLeft() > 0;
    }

    /**
     * Binds to "<channelName>_item_updated". The payload must contain data.item, and an item
     * without options must carry quantity; otherwise the JSONException skips the broadcast.
     */
    @Override
    protected void initializePusher() {


        // Listener for item updated events
        pusherEventListener = new SubscriptionEventListener() {
            @Override
            public void onEvent(PusherEvent event) {
                // Print the event's data to the console

                System.out.println("Received event with data: " + event.getData());

                JSONObject json;
                try {
                    json = new JSONObject(event.getData());
                    JSONObject data = json.getJSONObject("data");
                    JSONObject item = data.getJSONObject("item");

                    if (item.has("item_options") && !item.isNull("item_options")) {
                        JSONArray options_json = item.getJSONArray("item_options");
                        synchronized (itemOptions) {
                            // Clearing and refilling under one lock keeps calculateQuantity from
                            // summing a half-built list.
                            itemOptions.clear();
                            for (int i = 0; i < options_json.length(); i++) {
                                JSONObject option = (JSONObject) options_json.get(i);
                                IGIItemOptions options = new IGIItemOptions(option);
                                itemOptions.add(options);
                            }
                        }

                    }


                    // An event that omits item_options keeps the old list, so stock is still
                    // derived from it.
                    if (itemOptions.size() > 0) {
                        quantity = calculateQuantity();
                    } else {
                        //Update quantity
                        quantity = item.getInt("quantity");
                    }


                    //Notify observers of new event
                    broadCastBuyItemUpdate();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // Subscribe to a channel
        pusherChannel = IGIPusherManager.getInstance().subscribeToChannel(channelName);

        // Bind the listener to the item updated event on that channel
        String item_updated_event = channelName + "_item_updated";
        pusherChannel.bind(item_updated_event, pusherEventListener);
    }

    private void broadCastBuyItemUpdate() {
        Intent intent = new Intent("BuyItemUpdated");
        // Receivers get the item ID and the recomputed stock.
        intent.putExtra("buy_item_id", ID);
        intent.putExtra("buy_item_quantity", quantity);
        LocalBroadcastManager.getInstance(IGIManager.getInstance().context).sendBroadcast(intent);
    }

    @Override
    public void unbindEventListening() {
        // Mirrors initializePusher's event name. It does nothing without a channel and prints any
        // exception instead of throwing it.
        try {
            String item_updated_event = channelName + "_item_updated";
            if (pusherChannel != null) {
                pusherChannel.unbind(item_updated_event, pusherEventListener);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }
}
