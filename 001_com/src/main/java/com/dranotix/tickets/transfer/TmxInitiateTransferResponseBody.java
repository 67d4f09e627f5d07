/*
 * Gson result of starting a transfer, carrying the transfer URL under transfer_url, and note,
 * transferType and recipient under their field names.
 */
package com.dranotix.tickets.transfer;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public final class TmxInitiateTransferResponseBody {
    public String note;
    public TransferRecipientType transferType;
    public TmxInitiateTransferPostBody.TransferRecipient recipient;

    @SerializedName("transfer_url")
    private String transferUrl;

    /**
     * Gson does not call this constructor; with no no-argument constructor it allocates the object
     * directly and fills the parsed fields.
     */
    private TmxInitiateTransferResponseBody(final String transferUrl) {
        this.transferUrl = transferUrl;
    }

    public static TmxInitiateTransferResponseBody fromJson(final String json) {
        return new Gson().fromJson(json, TmxInitiateTransferResponseBody.class);
    }

    public static String toJson(final TmxInitiateTransferResponseBody transferOptionsResponseBody) {
        return new Gson().toJson(transferOptionsResponseBody);
    }

    public String getTransferUrl() {
        return transferUrl;
    }
}
