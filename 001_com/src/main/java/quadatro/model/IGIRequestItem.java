/*
 * Builds a purchased or requested item from a server JSON object and exposes its payment,
 * shipping, tracking and ownership state. The constructor picks an IGIItem subclass for the nested
 * event item by comparing its item_type with string resources, then fills the required and
 * optional fields. The two inner classes parse the payment and shipping sub-objects with the same
 * has-and-not-null guard. The accessor methods read through these sub-objects and fall back to
 * placeholder strings or zero, so callers can use them even when the server left a section out.
 * The constructor needs IGIManager's context to be set, because it resolves the resource strings
 * through it.
 */
package quadatro.model;

import android.content.Context;

import com.igotitinc.igilibraryv2.R;

import quadatro.support.IGIUtils;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class IGIRequestItem implements Serializable {
    public String ID;
    public IGIItem eventItem;
    public Date createdAt;
    public String status;
    public ShipmentInfo shipmentInfo;
    /**
     * Built from an empty object, so it is never null even before the constructor runs.
     */
    public PaymentInfo totalPaymentAmount = new PaymentInfo(new JSONObject());
    /**
     * Returned as is by selectedSizeOptionTitle when the server sends no option, or sends an
     * option without a name.
     */
    public String selectedSizeOption = "N/A";
    public String qrUrl = "";
    public double currentPrice = 0.0;
    public boolean pickupFromVenue;
    public boolean claimed = false;
    public boolean resold = false;
    public boolean transferred = false;
    public boolean gifted =  false;
    public String trackingNumber = "";
    public String trackingUrl = "";
    public boolean mysteryRevealed = false;

    /**
     * Required keys are id, created_at, event_item.short_event_item with its item_type, status and
     * pickup_from_venue. If any of these is missing or mistyped, the JSONException is caught and
     * printed, and every field assigned after that point keeps its default. A failure in the event
     * item therefore also skips all the optional keys below.
     */
    public IGIRequestItem(JSONObject json) {
        super();

        try {
            ID = json.getString("id");
            createdAt = IGIUtils.dateFromTimeInterval(json.getLong("created_at"));
            JSONObject eventItemJSON = json.getJSONObject("event_item");
            eventItemJSON = eventItemJSON.getJSONObject("short_event_item");
            // Marks the nested object before it reaches the item constructor. This writes into the
            // caller's JSON tree, which is changed in place.
            eventItemJSON.put("is_request_item", true);

            String itemType = eventItemJSON.getString("item_type");

            Context context = IGIManager.getInstance().context; // Get the context
            // Each branch compares item_type against a resource string, so it must equal one of
            // those six values. For any other value, eventItem stays null and parsing goes on.
            if (itemType.equals(context.getString(R.string.ItemTypeBidOnly))){
                this.eventItem = new IGIBidItem(eventItemJSON);
            }else if(itemType.equals(context.getString(R.string.ItemTypeBuyOnly))){
                this.eventItem = new IGIBuyItem(eventItemJSON);
            }else if(itemType.equals(context.getString(R.string.ItemTypeRaffle))){
                this.eventItem = new IGIRaffleItem(eventItemJSON);
            }else if(itemType.equals(context.getString(R.string.ItemTypeAuction))){
                this.eventItem = new IGIAuctionItem(eventItemJSON);
            }else if(itemType.equals(context.getString(R.string.ItemTypeDiscount))){
                this.eventItem = new IGIDiscountItem(eventItemJSON);
            }else if(itemType.equals(context.getString(R.string.ItemTypeGift))){
                this.eventItem = new IGIGiftItem(eventItemJSON);
            }

            status = json.getString("status");
            pickupFromVenue = json.getBoolean("pickup_from_venue");
            // Keeps its all-0.0 default when the key is absent or JSON null. The payment accessors
            // below read through this object.
            if (json.has("total_payment_amount") && !json.isNull("total_payment_amount")) {
                JSONObject paymentInfo = json.getJSONObject("total_payment_amount");
                totalPaymentAmount = new PaymentInfo(paymentInfo);
            }

            if (json.has("ship_to") && !json.isNull("ship_to")) {
                JSONObject _shipmentInfo = json.getJSONObject("ship_to");
                shipmentInfo = new ShipmentInfo(_shipmentInfo);
            }

            // Only the option's name is kept. An option named "L" gives "L", while an option with
            // no name keeps "N/A".
            if (json.has("selected_item_option") && !json.isNull("selected_item_option")) {
                JSONObject itemOption = json.getJSONObject("selected_item_option");
                if (itemOption.has("name") && !itemOption.isNull("name")) {
                    selectedSizeOption = itemOption.getString("name");
                }
            }

            if (json.has("qr_url") && !json.isNull("qr_url")) {
                qrUrl = json.getString("qr_url");
            }

            if (json.has("tracking_number") && !json.isNull("tracking_number")) {
                trackingNumber = json.getString("tracking_number");
            }

            if (json.has("tracking_url") && !json.isNull("tracking_url")) {
                trackingUrl = json.getString("tracking_url");
            }

            if (json.has("current_price") && !json.isNull("current_price")) {
                currentPrice = json.getDouble("current_price");
            }

            // The flags read below start as false, so a missing key counts as not claimed, resold,
            // transferred or gifted.
            if (json.has("is_claimed") && !json.isNull("is_claimed")) {
                claimed = json.getBoolean("is_claimed");
            }

            if (json.has("resold") && !json.isNull("resold")) {
                resold = json.getBoolean("resold");
            }

            if (json.has("transferred") && !json.isNull("transferred")) {
                transferred = json.getBoolean("transferred");
            }

            if (json.has("gifted") && !json.isNull("gifted")) {
                gifted = json.getBoolean("gifted");
            }

            if (json.has("mystery_revealed") && !json.isNull("mystery_revealed")) {
                mysteryRevealed = json.getBoolean("mystery_revealed");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isPending(){
        return this.status.equals("pending");
    }

    public boolean isPaymentFailed(){
        return this.status.equals("payment_failed");
    }

    /**
     * Adds only the item price and the shipping cost; tax, shipment tax, card fee, discount and
     * credit are left out. For example, a price of 20.0 and shipping of 5.0 return 25.0 even when
     * taxAmount is 1.6.
     */
    public double totalAmountPaid(){
        return itemPrice() + shipmentCost();

    }
    public double itemPrice() {
        return this.totalPaymentAmount.itemPrice;
    }

    public double shipmentCost() {
        return this.totalPaymentAmount.shipmentCost;
    }

    public double taxAmount() {
        return this.totalPaymentAmount.taxAmount;
    }

    public double shipmentTaxAmount() {
        return this.totalPaymentAmount.shipmentTaxAmount;
    }

    public double chargedAmount() {
        return this.totalPaymentAmount.chargedAmount;
    }

    public double creditAmount() {
        return this.totalPaymentAmount.creditAmount;
    }

    public double ccProcessingFee() {
        return this.totalPaymentAmount.ccProcessingFee;
    }

    /**
     * The two shipping accessors return the same placeholders as ShipmentInfo's own defaults. To
     * callers, a missing ship_to looks the same as a ship_to without these keys.
     */
    public String shipmentAddressString() {
        return shipmentInfo != null ? shipmentInfo.shipmentAddress : "";
    }

    public String shipmentStatus() {
        return shipmentInfo != null ? shipmentInfo.shipmentStatus : "N/A";
    }

    /**
     * Returns "-" rather than an empty string, so a blank tracking number still shows something;
     * trackingUrl() below returns "" instead.
     */
    public String trackingNumber() {
        return (this.trackingNumber != null && !this.trackingNumber.isEmpty()) ? this.trackingNumber : "-";
    }

    public String trackingUrl() {
        return (this.trackingUrl != null && !this.trackingUrl.isEmpty()) ? this.trackingUrl : "";
    }

    public double discount() {
        return this.totalPaymentAmount.discount;
    }

    /**
     * True only when ship_to was present and its shipment_status equals "mystery_pending". Without
     * ship_to the status is "N/A".
     */
    public boolean isMysteryPending() {
        return shipmentStatus().equals("mystery_pending");
    }

    /**
     * The claimed flag plays no part here; only a transfer, a gift or a resale makes the item
     * unavailable.
     */
    public boolean isAvailable() {
        return !(transferred || gifted || resold);
    }

    /**
     * Checks the flags in a fixed order, and the first true one wins. With claimed and resold both
     * true the label is "UTILITY CLAIMED"; with transferred and gifted both true it is
     * "TRANSFERRED". Returns "" when no flag is set.
     */
    public String label() {
        return claimed ? "UTILITY CLAIMED":  transferred? "TRANSFERRED":  gifted? "GIFTED": resold? "SOLD":"";
    }

    public String selectedSizeOptionTitle() {
        return this.selectedSizeOption;
    }

    /**
     * Holds the amounts from total_payment_amount. Each field starts at 0.0 and is overwritten
     * only when its key is present and not null.
     */
    class PaymentInfo implements Serializable {
        public double itemPrice = 0.0;
        public double shipmentCost = 0.0;
        public double taxAmount = 0.0;
        public double shipmentTaxAmount = 0.0;
        public double ccProcessingFee = 0.0;
        public double chargedAmount = 0.0;
        public double discount = 0.0;
        public double creditAmount = 0.0;

        public PaymentInfo(JSONObject json) {
            super();

            try {
                if (json.has("item_price") && !json.isNull("item_price")) {
                    itemPrice = json.getDouble("item_price");
                }

                if (json.has("shipment_cost") && !json.isNull("shipment_cost")) {
                    shipmentCost = json.getDouble("shipment_cost");
                }

                if (json.has("tax_amount") && !json.isNull("tax_amount")) {
                    taxAmount = json.getDouble("tax_amount");
                }

                // The server's delivery_tax_amount and card_processing_fee keys fill
                // shipmentTaxAmount and ccProcessingFee.
                if (json.has("delivery_tax_amount") && !json.isNull("delivery_tax_amount")) {
                    shipmentTaxAmount = json.getDouble("delivery_tax_amount");
                }

                if (json.has("card_processing_fee") && !json.isNull("card_processing_fee")) {
                    ccProcessingFee = json.getDouble("card_processing_fee");
                }

                if (json.has("charged_amount") && !json.isNull("charged_amount")) {
                    chargedAmount = json.getDouble("charged_amount");
                }

                if (json.has("discount") && !json.isNull("discount")) {
                    discount = json.getDouble("discount");
                }

                if (json.has("credit_amount") && !json.isNull("credit_amount")) {
                    creditAmount = json.getDouble("credit_amount");
                }

            } catch (JSONException e) {
                // If a value cannot be read as a number, the amounts read before it stay set and
                // the ones after it keep 0.0.
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the address and status strings from ship_to. They default to "" and "N/A" when a key
     * is absent or null.
     */
    class ShipmentInfo implements Serializable {
        public String shipmentAddress = "";
        public String shipmentStatus = "N/A"; // Initialize with default value

        public ShipmentInfo(JSONObject shipmentInfo) {
            super();

            try {
                if (shipmentInfo.has("shipment_address") && !shipmentInfo.isNull("shipment_address")) {
                    shipmentAddress = shipmentInfo.getString("shipment_address");
                }

                if (shipmentInfo.has("shipment_status") && !shipmentInfo.isNull("shipment_status")) {
                    shipmentStatus = shipmentInfo.getString("shipment_status");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
