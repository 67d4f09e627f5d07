/*
 * Models a discount offer from server JSON. The constructor reads the start time, the discount
 * type and value, and the channel name, then sets the icon and info text; it subscribes to
 * nothing. The display methods format the discount and count down to closesAt while the deal is
 * open, or to startAt otherwise, and pickup options are always hidden.
 */
package quadatro.model;

import com.igotitinc.igilibraryv2.R;

import quadatro.support.IGIUtils;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class IGIDiscountItem extends IGIItem implements Serializable {

    public enum IGI_DISCOUNT_TYPE {
        IGI_DISCOUNT_TYPE_PERCENTAGE,
        IGI_DISCOUNT_TYPE_FIXED_VALUE
    }

    //Class iVars
    public IGI_DISCOUNT_TYPE discountType;
    /**
     * Read from discount_percentage for both discount types; priceString decides whether to show
     * it as a percentage or a dollar amount.
     */
    public double discountValue;
    public Date startAt;

    public IGIDiscountItem() {
    }

    public IGIDiscountItem(JSONObject jsonObject) {

        super(jsonObject);

        try {
            if (jsonObject.has("start_at") && !jsonObject.isNull("start_at")) {
                // start_at is in seconds and is multiplied by 1000 to get milliseconds. A
                // non-numeric value makes optLong fall back to the current time, and a missing key
                // also means now.
                Long start_at_time = jsonObject.optLong("start_at", new Date().getTime() / 1000);
                startAt = new Date(start_at_time * 1000L);
            } else {
                startAt = new Date();
            }

            if (jsonObject.has("discount_type") && !jsonObject.isNull("discount_type")) {
                String typeString = jsonObject.getString("discount_type");

                // Only the exact string "Percentage" selects percentage, and any other value means
                // a fixed value. A missing key leaves discountType null, which priceString formats
                // as a dollar amount.
                if (typeString.equals("Percentage")) {
                    discountType = IGI_DISCOUNT_TYPE.IGI_DISCOUNT_TYPE_PERCENTAGE;
                } else {
                    discountType = IGI_DISCOUNT_TYPE.IGI_DISCOUNT_TYPE_FIXED_VALUE;
                }
            }

            if (jsonObject.has("discount_percentage") && !jsonObject.isNull("discount_percentage")) {
                discountValue = jsonObject.optDouble("discount_percentage", discountValue);
            }

            if (jsonObject.has("channel_name") && !jsonObject.isNull("channel_name")) {
                //Store Channel Name with Item
                channelName = jsonObject.getString("channel_name");
            }

            itemTypeIcon = R.drawable.igi_discount;
            infoTitle = "Discount";
            infoMessage = "Claim to get a discount automatically applied to next purchase.";

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String priceString() {
        if (discountType == IGI_DISCOUNT_TYPE.IGI_DISCOUNT_TYPE_PERCENTAGE) {
            // For example, 15 gives "15.00% OFF", and a fixed value of 5 gives "$5.00 OFF".
            return String.format("%.2f%% OFF", discountValue);
        } else {
            return String.format("$%.2f OFF", discountValue);
        }
    }

    @Override
    public long timeLeft() {

        // A deal that is not open counts toward startAt, which defaults to the construction time,
        // so it reads "Closed" once that moment has passed.
        if (isOpen()) {
            //Open deal
            return IGIUtils.timeInMilliSecBetweenDates(closesAt, new Date());
        } else {
            //Closed deal. Show when it opens
            return IGIUtils.timeInMilliSecBetweenDates(startAt, new Date());
        }
    }

    @Override
    public String timeLeftAsString() {
        long timeInterval = timeLeft();
        return (timeInterval > 0) ? IGIUtils.hourAndMinutesStringFromInterval(timeInterval) : "Closed";
    }

    @Override
    public boolean shouldStartTimer() {
        return isOpen() || isPublished();
    }

    @Override
    public String priceTitleString() {
        return "Claim Discount";
    }

    @Override
    public boolean shouldHidePickupOptions() {
        return true;
    }

    @Override
    public String timeLeftTitleString() {
        return "Time Remaining:";
    }
}
