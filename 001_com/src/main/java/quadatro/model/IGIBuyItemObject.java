/*
 * Models a fixed-price item for sale, built from a JSON dictionary. The constructor reads price,
 * channel name and quantity, then subscribes to a Pusher channel unless the item is a request
 * item. When item options exist, quantity is the sum of their remaining counts; otherwise it comes
 * from the "quantity" field. Each "_item_updated" event rebuilds the option list, recomputes
 * quantity and sends a local "BuyItemUpdated" broadcast. unbindEventListening removes the listener
 * under the same event name that initializePusher bound it to.
 */
package quadatro.model;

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

public class IGIBuyItemObject extends IGIItemObject implements  Serializable  {

    /**
     * The price of the item.
     */
    public double price;
    /**
     * The quantity left of the item for sale.
     */
    public int quantity;
    /**
     * Quantity chosen to buy.
     */
    public int buyQuantity = 1;

    public IGIBuyItemObject() {
        super();
    }

    public IGIBuyItemObject(JSONObject dict)
    {
        super(dict);
        // Any exception, including a missing "price", is printed and swallowed, which leaves later
        // fields at their defaults and skips the Pusher subscription.
        try {
            /**
             * Initialize the buy item.
             */
            this.price = dict.getDouble("price");
            if(dict.has("channel_name") && !dict.isNull("channel_name")) {
                this.channelName = dict.getString("channel_name");
            }

            // When options exist, their remaining counts take precedence over the top-level
            // quantity field; for example, options with remaining 3 and 2 give a quantity of 5.
            if(this.itemOptions.size() > 0)
            {
                this.quantity = this.calculateQuantity();
            }
            else
            {
                if(dict.has("quantity") && !dict.isNull("quantity")) {
                    this.quantity = dict.getInt("quantity");
                }
            }
            // Request items never subscribe, so their pusherChannel stays null, which
            // unbindEventListening checks before unbinding.
            if(!this.isRequestItem) {
                this.initializePusher();
            }
        }
         catch (Exception ex) {
             ex.printStackTrace();
        }
    }

    /**
     * Calculates the quantity of all the item options.
     * @return  The total of the item options' quantities.
     */
    private int calculateQuantity()
    {
        int quantity = 0;
        // An empty option list yields 0, which is why callers check the list size before using
        // this sum.
        for(int i = 0; i < this.itemOptions.size(); i++)
        {
            IGIItemOptions _itemOption = this.itemOptions.get(i);
            quantity += _itemOption.remaining;
        }
        return quantity;
    }

    /**
    *
    * @return The price to be shown on the price label.
    */
    public String priceString()
    {
        return String.format("$ %.2f", this.price);
    }


    /**
     * @return Gets the time difference in milli secs between the closing of the item and the current date/time.
     */
    public long remainingTimeInMilliSecs()
    {
        return IGIUtils.timeInMilliSecBetweenDates(this.closesAt, new Date());
    }

    /**
     * @return Gets the time difference in string text between the closing of the item and the current date/time.
     */
    public String remainingTimeAsString()
    {
        long _remainingTime = this.remainingTimeInMilliSecs();
        // Any non-positive interval is shown as "Closed" instead of a formatted hours-and-minutes
        // string.
        return (_remainingTime > 0) ?  IGIUtils.hourAndMinutesStringFromInterval(_remainingTime) : "Closed";
    }

    @Override
    protected void initializePusher()
    {
        this.pusherEventListener = new SubscriptionEventListener() {
            @Override
            public void onEvent(final PusherEvent event) {
                System.out.println("Received event with data: " + event.getData());
                try {
                    JSONObject _response = new JSONObject(event.getData());
                    JSONObject _data = _response.getJSONObject("data");
                    JSONObject _item = _data.getJSONObject("item");
                    JSONArray _itemOptions;
                    // The option list is replaced only when the event carries item_options;
                    // otherwise the existing options stay and still drive the quantity below.
                    if(_item.has("item_options") && !_item.isNull("item_options")) {
                        _itemOptions = _item.getJSONArray("item_options");
                        // Clearing first keeps options from an earlier event from being counted
                        // twice in calculateQuantity.
                        IGIBuyItemObject.this.itemOptions.clear();
                        for(int i = 0; i < _itemOptions.length(); i++)
                        {
                            JSONObject object =(JSONObject) _itemOptions.get(i);
                            IGIBuyItemObject.this.itemOptions.add(new IGIItemOptions(object));
                        }
                    }

                    if(IGIBuyItemObject.this.itemOptions.size() > 0)
                    {
                        IGIBuyItemObject.this.quantity = IGIBuyItemObject.this.calculateQuantity();
                    }
                    else
                    {
                        // If the event has no options and no "quantity", a JSONException is thrown
                        // and caught below, so no broadcast is sent for that event.
                        IGIBuyItemObject.this.quantity = _item.getInt("quantity");
                    }
                    IGIBuyItemObject.this.broadCastBuyItemUpdate();
                }
                catch (JSONException ex)
                {
                    ex.printStackTrace();
                }
            }
        };
        this.pusherChannel = IGIPusherManager.getInstance().subscribeToChannel(this.channelName);
        // The event name is the channel name plus a suffix; unbindEventListening must build the
        // identical name to remove this listener.
        String _eventName = this.channelName + "_item_updated";
        this.pusherChannel.bind(_eventName, this.pusherEventListener);
    }

    /**
     * Broadcasts the information received from the item channel.
     */
    private void broadCastBuyItemUpdate()
    {
        Intent intent = new Intent("BuyItemUpdated");
        intent.putExtra("buy_item_id", this.ID);
        // Only the item ID and the recomputed quantity are sent in the broadcast; the raw event
        // data is not included.
        intent.putExtra("buy_item_quantity",  this.quantity);
        LocalBroadcastManager.getInstance(IGIManager.getInstance().context).sendBroadcast(intent);
    }

    @Override
    public void unbindEventListening()
    {
        try
        {
            String _eventName = this.channelName + "_item_updated";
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
