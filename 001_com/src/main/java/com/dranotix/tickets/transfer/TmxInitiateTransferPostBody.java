/*
 * Gson request body for starting a transfer, holding the event id, price-display flag, note,
 * recipient and two id lists. Code in this package fills its package-private fields, and toJson
 * turns it into JSON.
 */
package com.dranotix.tickets.transfer;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class TmxInitiateTransferPostBody {
    @SerializedName("event_id")
    String mEventId;
    /**
     * Boxed, so an unset value is null and default Gson leaves it out of the JSON instead of
     * sending false.
     */
    @SerializedName("is_display_price")
    Boolean mIsDisplayPrice;
    @SerializedName("note")
    String mNote;
    @SerializedName("recipient")
    TransferRecipient mRecipient;
    @SerializedName("seat_transfer_ids")
    List<String> mSeatTransferIds;
    @SerializedName("ticket_ids")
    List<String> mTicketIds;

    TmxInitiateTransferPostBody() {
    }

    static TmxInitiateTransferPostBody fromJson(final String json) {
        return new GsonBuilder().create().fromJson(json, TmxInitiateTransferPostBody.class);
    }

    /**
     * Default Gson omits every null field, so only the fields that were set appear in the body.
     */
    static String toJson(final TmxInitiateTransferPostBody body) {
        return new GsonBuilder().create().toJson(body);
    }

    public String getEventId() {
        return mEventId;
    }

    public String getNote() {
        return mNote;
    }

    public List<String> getSeatTransferIds() {
        return mSeatTransferIds;
    }

    public List<String> getTicketIds() {
        return mTicketIds;
    }

    public Boolean isDisplayPrice() {
        return mIsDisplayPrice;
    }

    /**
     * Serialized under "recipient"; the constructor sets all four fields, and any that is null is
     * left out of the JSON.
     */
    public static class TransferRecipient {
        @SerializedName("first_name")
        String firstName;
        @SerializedName("last_name")
        String lastName;
        @SerializedName("email")
        public String email;
        @SerializedName("phone")
        public String phone;

        TransferRecipient(String firstName, String lastName, String email, String phone) {
            this.firstName = firstName;
            this.lastName = lastName;
            this.email = email;
            this.phone = phone;
        }
    }
}
