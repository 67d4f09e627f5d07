package quadatro.model;

import quadatro.support.IGIUtils;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

/**
 * Discount item with a percentage or fixed-value discount; it binds no channel events.
 */
public class IGIDiscountItemObject extends IGIItemObject implements Serializable {

    public enum IGI_DISCOUNT_TYPE
    {
        IGI_DISCOUNT_TYPE_PERCENTAGE,
        IGI_DISCOUNT_TYPE_FIXED_VALUE
    }

    /**
     * Type of discount, which could be of the IGI_DISCOUNT_TYPE type.
     */
    public IGI_DISCOUNT_TYPE discountType;
    /**
     * The value of the discount, which could be a percentage value, or a fixed amount.
     */
    public double discountValue;
    /**
     * The start date of the discount.
     */
    public Date startAt;

    public IGIDiscountItemObject() {
        super();
    }

    public IGIDiscountItemObject(JSONObject dict)
    {
        super(dict);
        try {
            /**
             * Initialize the discount item.
             */
            if(dict.has("start_at") && !dict.isNull("start_at")) {
                // "start_at" is in seconds and Date takes milliseconds, e.g. 90 gives 90,000 ms.
                this.startAt = new Date(dict.optLong("start_at", new Date().getTime() / 1000) * 1000);
            }
            else
            {
                // Without "start_at" the start is the moment of parsing, so a not-yet-open item
                // shows "Closed" at once.
                this.startAt = new Date();
            }

            if(dict.has("discount_type") && !dict.isNull("discount_type")) {

                String discountType = dict.optString("discount_type");
                // Only the exact, case-sensitive "Percentage" selects a percentage; any other
                // value means a fixed amount, and a missing type leaves discountType null.
                if(discountType.equals("Percentage")) {
                    this.discountType = IGI_DISCOUNT_TYPE.IGI_DISCOUNT_TYPE_PERCENTAGE;
                } else {
                    this.discountType = IGI_DISCOUNT_TYPE.IGI_DISCOUNT_TYPE_FIXED_VALUE;
                }
            }

            if(dict.has("discount_percentage") && !dict.isNull("discount_percentage")) {
                // Read from "discount_percentage" for both types, so a fixed amount also comes
                // from this key.
                this.discountValue = dict.optDouble("discount_percentage", this.discountValue);
            }

            if(dict.has("channel_name") && !dict.isNull("channel_name")) {
                this.channelName = dict.optString("channel_name", this.channelName);
            }
        }
         catch (Exception ex) {
             ex.printStackTrace();
        }
    }

    /**
    *
    * @return  Description of the discount, personalized by the discount type.
    */
    public String discountString()
    {
        String returnValue = "";
        if(this.discountType == IGI_DISCOUNT_TYPE.IGI_DISCOUNT_TYPE_PERCENTAGE)
        {
            // "%%" prints a literal percent sign, e.g. 15 gives "15.00%"; a null type falls to the
            // dollar format.
            returnValue = String.format("%.2f%%", this.discountValue);
        }
        else
        {
            returnValue = String.format("$%.2f", this.discountValue);
        }
        return returnValue;
    }


    /**
     * Milliseconds until closing while open, otherwise until the start; negative once that moment
     * has passed.
     */
    public long timeLeft()
    {
        long returnValue = 0;
        if(this.isOpen()) {
            returnValue = IGIUtils.timeInMilliSecBetweenDates(this.closesAt, new Date());
        } else  {
            returnValue = IGIUtils.timeInMilliSecBetweenDates(this.startAt, new Date());
        }
        return returnValue;
    }

    /**
    * @return Gets the time difference in string text between the end (or start, if not open yet) of the discount and the current date/time.
    */
    public String timeLeftAsString()
    {
        long timeLeft = this.timeLeft();
        return (timeLeft > 0) ? IGIUtils.hourAndMinutesStringFromInterval(timeLeft) : "Closed";
    }


    /**
    * @return A valid value indicating the item is active and open.
    */
    public Boolean isOpen()
    {
        return this.status.equals("open");
    }

    /**
     * @return A valid value indicating the item is published but not opened yet.
     */
    public Boolean isPublished()
    {
        return this.status.equals("published");
    }

    /**
     * @return A valid value indicating the item is closed.
     */
    public Boolean isClosed()
    {
        return this.status.equals("closed");
    }

    /**
     * Discounts do not have pickup options, so this method hides them for any discounts.
     *
     * @return Always true.
     */
    @Override
    public boolean shouldHidePickupOptions() {
        return true;
    }
}
